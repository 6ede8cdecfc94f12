// Shared by the ranking pages: asks the server for the ranking of a flag ("soft" or "game")
// and lists it; appTop is the Java bridge (AppTop or GameTop). When the bridge says the page
// manages packages, it lists the downloaded APKs waiting to be installed instead.
var RANK_URL = 'http://api.example/client/spirittop';
var rankFlag = 'soft';

function load(flag) {
  rankFlag = flag;
  if (appTop.getIsPackageManage() == 'yes') {
    showPackages(JSON.parse(appTop.getPenddingInstallList()));
    return;
  }
  var xhr = new XMLHttpRequest();
  xhr.open('GET', RANK_URL + '?flag=' + flag + '&cid=' + appTop.getAppCid()
      + '&channelId=' + appTop.getAppChannelId());
  xhr.onload = function () {
    show(xhr.status == 200 ? JSON.parse(xhr.responseText) : []);
  };
  xhr.onerror = function () { show([]); };
  xhr.send();
}

function show(items) {
  var list = document.getElementById('list');
  list.innerHTML = '';
  for (var i = 0; i < items.length; i++) {
    var li = document.createElement('li');
    li.textContent = (i + 1) + '. ' + items[i].name + ' ' + (items[i].file_size || '');
    list.appendChild(li);
  }
  appTop.loadSuccess();
}

function showPackages(apks) {
  var list = document.getElementById('list');
  list.innerHTML = '';
  for (var i = 0; i < apks.length; i++) {
    var li = document.createElement('li');
    li.textContent = apks[i].name + ' ' + apks[i].size + ' ';
    var install = document.createElement('button');
    install.textContent = '安装';
    install.setAttribute('data-file', apks[i].file);
    install.onclick = function () { appTop.installApp(this.getAttribute('data-file')); };
    li.appendChild(install);
    list.appendChild(li);
  }
  appTop.loadSuccess();
}

function callbackRefresh() {
  load(rankFlag);
}
