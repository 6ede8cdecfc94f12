/*
 * Sorts ads by ascending type, for example ICON (1) against VIDEO (3) gives -2, so icons come
 * first.
 */
package com.example.servicejar.dailyplan;

import java.util.Comparator;

final class TypeComparator implements Comparator<TimeAdInfo> {
	TypeComparator() {
	}

	@Override
	public final int compare(TimeAdInfo one, TimeAdInfo another) {
		return one.type - another.type;
	}
}
