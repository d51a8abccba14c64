/*
 * Estimates the vertical scroll offset of a RecyclerView list whose items differ in height.
 * onLayoutCompleted records each laid-out child's height by adapter position, and
 * getVerticalScrollOffset sums the recorded heights above the first visible item plus how far that
 * item is scrolled past the top.
 */
package com.beldavik.util;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
  private Map<Integer, Integer> heightMap = new HashMap<Integer, Integer>();

  public OffsetLinearLayoutManager(Context context) {
    super(context);
  }

  public int getVerticalScrollOffset() {
    int itemCount = getChildCount();
    if(itemCount == 0){
      return 0;
    }
    try {
      int firstVisibleItemPosition = findFirstVisibleItemPosition();
      int firstVisibleItemView = -(int) findViewByPosition(firstVisibleItemPosition).getY();
      for (int i = 0; i < firstVisibleItemPosition; i++) {
        // Positions never laid out count as 0. Example: heights of 100 for positions 0-2 and first
        // visible position 3 at y -40 give 40 + 300 = 340.
        firstVisibleItemView = firstVisibleItemView + (heightMap.get(i) == null ? 0 : heightMap.get(i));
      }
      return firstVisibleItemView;
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public void onLayoutCompleted(RecyclerView.State state) {
    super.onLayoutCompleted(state);
    int itemCount = getChildCount();
    int firstVisibleItemPosition = findFirstVisibleItemPosition();
    View firstVisibleItemView = findViewByPosition(firstVisibleItemPosition);
    int firstVisibleItemViewIndex = 0;
    for (int i = 0; i < itemCount; i++) {
      if (getChildAt(i) == firstVisibleItemView) {
        firstVisibleItemViewIndex = i;
        break;
      }
    }
    for (int i = 0; i < itemCount; i++) {
      View itemView = getChildAt(i);
      // A child's adapter position is offset by the first visible child's index, e.g. first
      // visible position 5 at child index 1 maps child 0 to position 4.
      heightMap.put(
        firstVisibleItemPosition + i - firstVisibleItemViewIndex,
        itemView.getHeight()
      );
    }
  }
}
