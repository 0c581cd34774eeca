/*
 * Shows a list of MyFilter entries as thumbnail cards in a RecyclerView and keeps track of one
 * selected card. Filters are appended with addFilter. Each bind draws the name, sample image, lock
 * icon and selection border from the model. A tap reports the filter's effect config, name and
 * position to the hosting Activity as either a locked or an unlocked selection. onFilterUnlocked
 * and unlockAll clear lock flags and then refresh the affected cards.
 */
package com.ellara.selfiecamera.filters;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellara.selfiecamera.R;
import com.ellara.selfiecamera.databinding.FilterThumbBinding;
import com.ellara.selfiecamera.util.Constants;

import java.util.ArrayList;

public class FiltersAdapter extends RecyclerView.Adapter {

    private ArrayList<MyFilter> filterList;
    private final FilterCallback mCallback;
    /**
     * Index of the selected filter; it starts at 0, so item 0 counts as selected until another
     * card is tapped.
     */
    private int previousIndex = 0;
    /**
     * Set to the same value as previousIndex on each selection change.
     */
    private int selectedPosition = 0;

    public FiltersAdapter(Activity activity) {

        // The Activity must implement FilterCallback, or this cast throws ClassCastException.
        mCallback = (FilterCallback) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FilterThumbBinding holderBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.getContext()), R.layout.filter_thumb, parent, false);
        return new FilterViewHolder(holderBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FilterViewHolder myHolder = (FilterViewHolder) holder;
        myHolder.getBinding().filterName.setText(filterList.get(position).getFilterName());

        // Rows are recycled, so both branches here and for the border must set visibility, or a
        // lock icon or border left by an earlier filter would stay visible.
        if (filterList.get(position).isLocked()){
            myHolder.getBinding().lockIv.setVisibility(View.VISIBLE);
        } else {
            myHolder.getBinding().lockIv.setVisibility(View.GONE);
        }

        myHolder.getBinding().filterImage.setImageResource(filterList.get(position).getSampleImageId());

        if (filterList.get(position).isSelected()){
            myHolder.getBinding().border.setVisibility(View.VISIBLE);
        } else {
            myHolder.getBinding().border.setVisibility(View.GONE);
        }
        myHolder.getBinding().filterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock flag is read at tap time, so a filter unlocked after binding reports as
                // an unlocked selection.
                if (filterList.get(position).isLocked()) {

                    mCallback.onLockedFilterSelection(filterList.get(position).getEffectConfig(),
                            filterList.get(position).getFilterName(), position);

                } else {
                    mCallback.onUnlockedFilterSelection(filterList.get(position).getEffectConfig(),
                            filterList.get(position).getFilterName(), position);
                }
                // Tapping the already selected card only fires the callback. Otherwise the old
                // item's flag is cleared, the new one is set and every row is rebound. For
                // example, with previousIndex 0, tapping 3 removes item 0's border and shows item
                // 3's.
                if (previousIndex != position) {
                    myHolder.getBinding().filterCard.setSelected(true);
                    filterList.get(previousIndex).setSelected(false);
                    previousIndex = position;
                    selectedPosition = position;
                    filterList.get(previousIndex).setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // filterList is only created by addFilter, so at least one filter must be added before the
        // RecyclerView asks for the count.
        return filterList.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private final FilterThumbBinding mBinding;

        FilterViewHolder(FilterThumbBinding binding) {

            super(binding.getRoot());
            mBinding = binding;
        }

        FilterThumbBinding getBinding() {

            return mBinding;
        }
    }

    public void addFilter(MyFilter myFilter) {
        // The list is created lazily on the first add.
        if (filterList == null){
            filterList = new ArrayList<>();
        }
        filterList.add(myFilter);
    }

    public void onFilterUnlocked() {

        // Unlocks the pair at indices counter-1 and counter. For example, counter 3 with 10
        // filters unlocks indices 2 and 3. When the counter equals the size, only the last filter
        // is unlocked, and a counter above the size changes nothing. The counter must be at least
        // 1.
        if (filterList != null && filterList.size() > 0 && Constants.UNLOCKED_FILTER_COUNTER <= filterList.size()) {
            filterList.get(Constants.UNLOCKED_FILTER_COUNTER - 1).setLocked(false);

            notifyItemChanged(Constants.UNLOCKED_FILTER_COUNTER - 1);  // refresh the first unlocked icon and
            if (Constants.UNLOCKED_FILTER_COUNTER < filterList.size()){
                filterList.get(Constants.UNLOCKED_FILTER_COUNTER).setLocked(false);
                notifyItemChanged(Constants.UNLOCKED_FILTER_COUNTER); // the second unlocked icon.
            }
        }
    }

    public void unlockAll (){
        if (filterList != null && filterList.size() > 0) {
            for (int i=0; i<filterList.size(); i++ ){
                filterList.get(i).setLocked(false);
            }
            // Only lock flags change and the selection is kept; one full refresh redraws every
            // lock icon.
            notifyDataSetChanged();
        }
    }

}
