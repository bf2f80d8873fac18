/*
 * Row index in a list of three-app rows, plus the cell within that row.
 */
package com.cydavio.tibxnrdg.xto;

class Position {
    /**
     * 位置+第n个
     */
	 int position,innderPosition;

		public Position(int i, int j) {
			position = i;
			innderPosition = j;
		}
	}
