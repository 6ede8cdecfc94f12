/*
 * A serializable record of one recommended app; Flag starts true.
 */
package com.example.servicejar;

import java.io.Serializable;

public class RecommendInfo implements Serializable{

	public String package_name;
	public String version_id;
	public String iconurl;
	public String name;
	public String id;
	public String filesize;
	public String category;
	public boolean Flag = true;
	
}
