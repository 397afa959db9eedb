/*
 * Callback that receives the clicked MenuItem.
 */
package com.velrirel.menu;

public interface OnMenuClickListener
{
	void onItemClick(MenuItem item);
}
