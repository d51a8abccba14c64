/*
 * Callback that receives the int index that OnItemSelectedRunnable reads from
 * LoopView.getSelectedItem().
 */
package com.beldavik.view.member.LoopView;

public interface OnItemSelectedListener {

	public abstract void onItemSelected(int index);
}
