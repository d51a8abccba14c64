/*
 * Tracks which rows of a RecyclerView hold an open SwipeLayout in two sets: the adapter positions
 * reported open, and the SwipeLayout views currently open. onViewAttachedToWindow hooks a listener
 * onto a row's SwipeLayout the first time it is attached. That listener fills and empties both
 * sets as layouts open and close, and in Single mode it closes every other open layout when one
 * starts to open. openItem and closeItem change only the position set and ask for a rebind, while
 * closeAllItems and closeAllExcept act on the live layouts.
 */
package com.beldavik.view.swipe.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldavik.view.swipe.SimpleSwipeListener;
import com.beldavik.view.swipe.SwipeLayout;
import com.beldavik.view.swipe.interfaces.SwipeAdapterInterface;
import com.beldavik.view.swipe.interfaces.SwipeItemMangerInterface;
import com.beldavik.view.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId). It keeps
 * track of which rows are open; in Single mode opening a row closes the others.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * Single is the default; setMode replaces it and clears both sets.
     */
    private Attributes.Mode mMode = Attributes.Mode.Single;
    /**
     * Adapter positions recorded as open; in Single mode openItem and onOpen each leave at most
     * one entry.
     */
    private final Set<Integer> mOpenPositions = new HashSet<>();
    /**
     * SwipeLayout views currently open, kept so they can be closed directly; entries leave on
     * onClose, removeShownLayouts or setMode.
     */
    private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        // The position is read at attach time; a holder with no position yet gets no listener now,
        // but a later attach can still hook it.
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // getSwipeLayoutResourceId(position) is used both as the id of the view to find and as the
        // tag key that marks the layout as hooked.
        View view = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (!(view instanceof SwipeLayout)) {
            return;
        }
        SwipeLayout layout = (SwipeLayout) view;
        // The tag keeps listeners from stacking: a recycled row is attached many times, but its
        // layout gets the listener only on the first attach that finds no tag.
        if (layout.getTag(getSwipeLayoutResourceId(position)) == null) {
            layout.setTag(getSwipeLayoutResourceId(position), Boolean.TRUE);
            // The listener holds this holder, not a position, so it reads
            // holder.getAdapterPosition() when the event fires and follows the row after inserts
            // or moves.
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout l) {
                    // This runs when opening starts, so in Single mode the other layouts begin
                    // closing before this one is fully open.
                    if (mMode == Attributes.Mode.Single) {
                        closeAllExcept(l);
                    }
                }

                @Override
                public void onOpen(SwipeLayout l) {
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION) {
                        if (mMode == Attributes.Mode.Single) {
                            // Example: with position 3 open in Single mode, opening row 5 clears
                            // {3} and leaves {5}.
                            mOpenPositions.clear();
                        }
                        mOpenPositions.add(p);
                    }
                    // The layout is recorded even when its position is unknown, so closeAllItems
                    // and closeAllExcept can still reach it.
                    mShownLayouts.add(l);
                }

                @Override
                public void onClose(SwipeLayout l) {
                    // If the holder has no position, removing NO_POSITION leaves the set unchanged
                    // and only the layout entry goes.
                    mOpenPositions.remove(holder.getAdapterPosition());
                    mShownLayouts.remove(l);
                }
            });
        }
    }

    @Override
    public void notifyDatasetChanged() {
        // This bridges the interface's differently cased name to the framework's full rebind.
        super.notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        if (mMode == Attributes.Mode.Single) {
            mOpenPositions.clear();
        }
        mOpenPositions.add(position);
        // This only records state and asks for that row to be rebound; nothing here opens a
        // layout.
        notifyItemChanged(position);
    }

    @Override
    public void closeItem(int position) {
        mOpenPositions.remove(position);
        notifyItemChanged(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // The loop walks a copy because close() can lead to onClose, which removes entries from
        // mShownLayouts while the loop runs.
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts)) {
            if (shown != layout) {
                shown.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        // Positions are cleared at once; layout entries leave one by one as their onClose fires.
        mOpenPositions.clear();
        for (SwipeLayout shown : new ArrayList<>(mShownLayouts)) {
            shown.close();
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // The copy comes in HashSet order, not sorted, and changing it does not touch the
        // adapter's state.
        return new ArrayList<>(mOpenPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return new ArrayList<>(mShownLayouts);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mShownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mMode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mMode = mode;
        // Open layouts are not closed here; they stay open on screen but are no longer tracked.
        mOpenPositions.clear();
        mShownLayouts.clear();
    }
}
