/*
 * Holds the fahras list's header row, which shows its inflated layout and binds no data.
 */
package com.elbelix.radio.fahras.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
