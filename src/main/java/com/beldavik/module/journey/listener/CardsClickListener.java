/*
 * Callback that reports a tapped card's url and its list position.
 */
package com.beldavik.module.journey.listener;

public interface CardsClickListener {
    void onClick(String url, int position);
}
