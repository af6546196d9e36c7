package com.ZalroDor.cmh.adapter;
// PLACEHOLDER: to be written by its owner
public class SectionAdapter extends android.widget.ArrayAdapter<com.ZalroDor.cmh.model.Session> implements de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter {
    public boolean animateItems;
    public SectionAdapter(android.content.Context context, java.util.ArrayList<com.ZalroDor.cmh.model.Session> items) { super(context, 0, items); }
    public void setListener(OnItemActionListener listener) {}
    public void initOptions() {}
    @Override public boolean isItemViewTypePinned(int viewType) { return false; }
    public interface OnItemActionListener { void onHeaderAdd(int day); void onItemClick(com.ZalroDor.cmh.model.Session item); }
}
