package com.example.servicejar.dailyplan;

import java.util.Comparator;

final class TypeComparator implements Comparator {
	TypeComparator() {
	}

	@Override
	public final int compare(Object one, Object another) {
		// Subtraction cannot overflow for types 1 to 5. The result is ascending type order.
		return ((TimeAdInfo) one).type - ((TimeAdInfo) another).type;
	}
}
