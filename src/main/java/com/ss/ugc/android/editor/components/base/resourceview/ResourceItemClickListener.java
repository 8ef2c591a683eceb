package com.ss.ugc.android.editor.components.base.resourceview;

import com.ss.ugc.android.editor.base.resource.ResourceItem;

/**
 * A click on an item of a ResourceListView: the item (the "none" item is an empty ResourceItem),
 * its position, and whether the item is enabled (a disabled item is still reported, with false).
 * Java, so that panels may take the item as nullable or not.
 */
public interface ResourceItemClickListener {
    void onItemClick(ResourceItem item, int position, boolean enable);
}
