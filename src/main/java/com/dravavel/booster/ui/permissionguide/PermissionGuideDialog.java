/*
 * Popup form of the permission guide, built as a DialogFragment from the PermissionGuideInfo
 * placed in its arguments by newInstance. onCreateDialog inflates a custom layout into an
 * AlertDialog, binds it and fills texts and image by guideType. The enable button forwards to the
 * DialogListener. Cancel and the back key dismiss the dialog, and every dismissal is reported
 * through the listener's onDismiss. The listener must be set with setListener after newInstance;
 * while it is null, both callbacks are skipped.
 */
package com.dravavel.booster.ui.permissionguide;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.permissionguide.PermissionGuideInfo;
import com.booster.powerful.tool.R;

public class PermissionGuideDialog extends DialogFragment {

    public static final String TAG = PermissionGuideDialog.class.getSimpleName();

    @BindView(R.id.a23)
    TextView tv_msg1;
    @BindView(R.id.a24)
    TextView tv_msg2;
    @BindView(R.id.mt)
    ImageView iv_top;

    private PermissionGuideInfo mGuideInfo;
    /**
     * Set only when onCreateDialog built the view; onDestroyView uses it to release the bindings.
     */
    private Unbinder unbinder;

    /**
     * Provided through setListener, not through arguments, so it is held only in memory.
     */
    private DialogListener mListener;

    public static PermissionGuideDialog newInstance(PermissionGuideInfo guideInfo) {
        PermissionGuideDialog dialog = new PermissionGuideDialog();
        Bundle arg = new Bundle();
        // The info travels in the arguments Bundle, which the fragment framework keeps across
        // re-creation.
        arg.putParcelable(StringDecoder.decode(""), guideInfo);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before super.onActivityCreated, which installs the dialog's
        // content; requesting a feature afterwards throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mGuideInfo = getArguments().getParcelable(StringDecoder.decode(""));
        }
        AlertDialog.Builder builder = null;
        // The dialog is built only while the host activity is alive and the fragment manager is
        // not destroyed; otherwise null is returned.
        if (getActivity() != null
                && !getActivity().isFinishing()
                && getFragmentManager() != null
                && !getFragmentManager().isDestroyed()) {

            builder = new AlertDialog.Builder(getActivity());
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.dl, null);
            // Binding must come before initDialogView, which writes to the bound views.
            unbinder = ButterKnife.bind(this, convertView);
            initDialogView();
            builder.setView(convertView);
        }
        if (builder != null) {
            return builder.create();
        } else {
            return null;
        }
    }

    private void initDialogView() {
        if (mGuideInfo != null) {
            // Handles types 0 to 5. Types 1 and 5 share their texts but use different images, and
            // any other type keeps the layout's defaults.
            int type = mGuideInfo.guideType;
            switch(type) {
                case 5:
                    iv_top.setImageResource(R.mipmap.bb);
                    tv_msg1.setText(R.string.n7);
                    tv_msg2.setText(R.string.n8);

                    break;
                case 1:
                    iv_top.setImageResource(R.mipmap.bc);
                    tv_msg1.setText(R.string.n7);
                    tv_msg2.setText(R.string.n8);

                    break;
                case 0:
                    iv_top.setImageResource(R.mipmap.bg);
                    tv_msg1.setText(R.string.ne);
                    tv_msg2.setText(R.string.nf);

                    break;
                case 2:
                    iv_top.setImageResource(R.mipmap.bf);
                    tv_msg1.setText(R.string.nc);
                    tv_msg2.setText(R.string.nd);

                    break;
                case 3:
                    iv_top.setImageResource(R.mipmap.bd);
                    tv_msg1.setText(R.string.n9);
                    tv_msg2.setText(R.string.n_);

                    break;
                case 4:
                    iv_top.setImageResource(R.mipmap.be);
                    tv_msg1.setText(R.string.na);
                    tv_msg2.setText(R.string.nb);

                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.fe)
    public void onEnableClick(View view) {
        if (mListener != null) {
            mListener.onDialogEnableClick(view);
        }
    }

    @OnClick(com.tradplus.crosspro.R.id.btn_cancel)
    public void onCancelClick(View view) {
        // The dismissal reaches onDismiss below, which tells the listener.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when onCreateDialog built nothing, so there is nothing to unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Because the dialog is not cancelable, back is handled here: it dismisses and consumes
        // the key. Other keys pass through.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
            return false;
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base class has finished its own dismissal handling.
        if (mListener != null) {
            mListener.onDismiss();
        }

    }

    public interface DialogListener {
        void onDialogEnableClick(View view);
        void onDismiss();
    }
}
