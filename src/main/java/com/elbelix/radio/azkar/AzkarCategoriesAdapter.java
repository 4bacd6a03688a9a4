/*
 * A spinner adapter for azkar categories that shows each Category's name, in Arabic when the saved
 * locale is "ar" and in English otherwise. The closed spinner uses the spinner_custom layout and
 * the dropdown uses spinner_item. Both write the name into android.R.id.text1 and leave the text
 * unset if that layout lacks it. Counts and items come from the list given to the constructor
 * rather than from ArrayAdapter's own storage, so that list is the only source of data.
 */
package com.elbelix.radio.azkar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elbelix.radio.R;
import com.elbelix.radio.azkar.model.Category;
import com.elbelix.radio.common.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class AzkarCategoriesAdapter extends ArrayAdapter<Category> {
    /**
     * Kept by reference; overriding getItem and getCount makes it the data the spinner reads.
     */
    private List<Category> mCategories = new ArrayList<>();
    private Context        mContext;
    /**
     * Read once in the constructor, so a later change of language needs a new adapter.
     */
    private String mLocal = "ar";
    private LayoutInflater mInflater;

    public AzkarCategoriesAdapter(Context context, int layout, List<Category> categories) {
        // No objects are passed to super, so getItem, getCount and the views below read
        // mCategories directly.
        super(context, layout);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mCategories = categories;
        mLocal = AppPreferences.getInstance().getLocaleLanguage(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated; a recycled view has its text replaced for the new position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_custom, null);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        // A layout without a text1 view gives null here; the view is then returned without text
        // instead of throwing.
        if (textView != null) {
            Category category = mCategories.get(position);
            textView.setText(mLocal.equalsIgnoreCase("ar") ? category.getAzkarCategoryAr() : category.getAzkarCategoryEn());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The dropdown uses its own layout, so the open list can look different from the
            // closed spinner.
            convertView = mInflater.inflate(R.layout.spinner_item, null);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        if (textView != null) {
            Category category = mCategories.get(position);
            textView.setText(mLocal.equalsIgnoreCase("ar") ? category.getAzkarCategoryAr() : category.getAzkarCategoryEn());
        }

        return convertView;
    }

    @Override
    public Category getItem(int position) {
        // Reads the constructor's list, matching getCount, so the positions the spinner uses stay
        // in range.
        return mCategories.get(position);
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }
}
