/*
 * Shows a modal prompt that asks whether to dial a phone number taken from the fragment arguments.
 * Confirming launches a call intent for that number, and either button closes the dialog.
 * newInstance stores the number under EXTRA_NUMBER. onCreateView makes the dialog untitled,
 * transparent and non-cancelable. onViewCreated reads the number back, fills the message and wires
 * the yes and no buttons.
 */
package com.elbelix.radio.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elbelix.radio.R;

public class CallConfirmationDialog extends DialogFragment {


    /**
     * Argument key under which newInstance stores the number and from which onViewCreated reads
     * it.
     */
    public static final String EXTRA_NUMBER = "number";

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Build the dialog through here so that onViewCreated finds the number in the arguments
     * bundle.
     */
    public static CallConfirmationDialog newInstance(String phoneNumber) {
        Bundle args = new Bundle();

        args.putString(EXTRA_NUMBER, phoneNumber);
        CallConfirmationDialog fragment = new CallConfirmationDialog();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            getResources().getDimensionPixelOffset(R.dimen.medium_margins);
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            // The dialog takes 90% of the screen width, with its height wrapping the content; for
            // example, a 1080 px wide screen gives 972 px.
            int width = (int) (metrics.widthPixels * .90f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.call_alert_view, container, false);
        mContext = v.getContext();
        mInflater = LayoutInflater.from(mContext);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches and cancel are both disabled, so neither a back press nor a tap outside
        // closes the dialog; the yes and no buttons call dismiss.
        getDialog().setCanceledOnTouchOutside(false);
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        TextView tv = v.findViewById(R.id.message);
        Bundle args = getArguments();

        String number = "";

        // Without the key, the message shows only " ?" and the yes button builds a bare "tel:"
        // URI.
        if (args.containsKey(EXTRA_NUMBER)) {
            number = args.getString(EXTRA_NUMBER);
        }

        if (tv != null)
            tv.setText(number + " ?");
         Button button = v.findViewById(R.id.yes);
         if (button != null) {
            // The listener reads this copy because the reassigned local number cannot be captured
            // by the anonymous class.
            final String finalNumber = number;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalNumber));
                    // The call starts only when some activity resolves the intent; the dialog is
                    // dismissed in both cases.
                    if (call.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(call);
                    }

                    dismiss();
                }
            });
        }
        button = v.findViewById(R.id.no);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
