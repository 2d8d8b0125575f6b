// Stand-in for StickyHeaderGrid (com.codewaves.stickyheadergrid): adapter of sections with headers.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of sections, each a header followed by its items, laid out flat: section 0's header,
 * its items, section 1's header, and so on. Subclasses give the counts and make and bind the
 * header and item holders.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View type of headers. */
    public static final int TYPE_HEADER = 0;
    /** View type of items. */
    public static final int TYPE_ITEM = 1;

    /** Number of sections. */
    public abstract int getSectionCount();

    /** Number of items in the section. */
    public abstract int getSectionItemCount(int section);

    /** Makes a header holder. */
    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    /** Makes an item holder. */
    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    /** Binds the header of the section. */
    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    /** Binds the item at offset in the section. */
    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getSectionItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return offsetOf(position) < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always passes type 0 in this stub; the real library passes the view type the subclass
        // chose for the section's header or item.
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionOf(position);
        int offset = offsetOf(position);
        if (offset < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset);
        }
    }

    private int sectionOf(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getSectionItemCount(section);
            if (position < start + size) {
                return section;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("No section at position " + position);
    }

    /** Offset of the flat position in its section's items; -1 for the header. */
    private int offsetOf(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getSectionItemCount(section);
            if (position < start + size) {
                return position - start - 1;
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("No section at position " + position);
    }

    /** Holder of a section header. */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Holder of a section item. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
