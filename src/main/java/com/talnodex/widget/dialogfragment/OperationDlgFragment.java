/*
 * Shows a title-less, non-cancelable dialog built from an OperationData passed in through the
 * fragment arguments. onCreate reads the data back, and onCreateView fills the title, subtitle,
 * message, image and two button labels from it. onViewCreated then wires the two buttons and the
 * image. Each of those three taps dismisses the dialog first and then reports to an optional
 * listener.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.talnodex.widget.dialogfragment.entity.OperationData;

public class OperationDlgFragment extends DialogFragment {

    private static final String PARAM_OPERATION_DATA = "param_operation_data";

    private OperationData operationData;
    private Button leftButton;
    private Button rightButton;
    private ImageView imageView;
    /**
     * Held only in memory, not in the arguments, so a fragment recreated by the system has no
     * listener until setOperationListener is called again; taps then just dismiss.
     */
    private OperationClickListener operationListener;


    public OperationDlgFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the data as a Parcelable argument so it survives recreation; the public no-arg
     * constructor is what the framework uses to rebuild the fragment.
     */
    public static OperationDlgFragment newInstance(OperationData operationData) {
        OperationDlgFragment dialog = new OperationDlgFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_OPERATION_DATA, operationData);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            operationData = getArguments().getParcelable(PARAM_OPERATION_DATA);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialog);
        // With cancel disabled, a back press or an outside tap does not close the dialog; the
        // buttons and the image do.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_operation, container, false);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView subTitleTv = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_message);
        // Lets a long message scroll inside its own TextView.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        rightButton = (Button) view.findViewById(R.id.btn_right);

        // With no data, every field keeps its layout default, including the button labels.
        if (operationData != null) {
            setTextOrHide(titleTv, operationData.getTitle());
            setTextOrHide(subTitleTv, operationData.getSubTitle());
            setTextOrHide(contentTv, operationData.getContent());

            String imageUrl = operationData.getImgUrl();
            // A non-zero resource id wins over a URL. With resId 0 and a URL set, the URL is
            // loaded; with any resId set, the URL is ignored; with both absent, the view is
            // hidden.
            if (imageUrl == null && operationData.getImgResId() == 0) {
                imageView.setVisibility(View.GONE);
            } else {
                if (operationData.getImgResId() != 0) {
                    imageView.setImageResource(operationData.getImgResId());
                } else {
                    ImageLoader.with(getActivity()).load(imageUrl).into(imageView);
                }
            }

            String leftButtonText = operationData.getLeftBtnText();
            // Only null falls back to the string resource; an empty string is kept and shown as an
            // empty label.
            if (leftButtonText == null) {
                leftButtonText = ResourceHelper.getString(R.string.zhidaole);
            }
            leftButton.setText(leftButtonText);

            String rightButtonText = operationData.getRightBtnText();
            if (rightButtonText == null) {
                rightButtonText = ResourceHelper.getString(R.string.qukankan);
            }
            rightButton.setText(rightButtonText);
        }

        return view;
    }

    /**
     * Null hides the view; any non-null value, even an empty one, is set as the text.
     */
    private void setTextOrHide(TextView textView, String string) {
        if (string == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(string);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids the exception a plain dismiss throws
                // after the host has saved its state; the listener runs after the dismissal.
                dismissAllowingStateLoss();
                if (operationListener != null) {
                    operationListener.onCancel();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (operationListener != null) {
                    operationListener.onConfirm();
                }
            }
        });

        // The image is tappable whether it came from a resource or a URL; once hidden, it cannot
        // be tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (operationListener != null) {
                    operationListener.onImageClick();
                }
            }
        });
    }

    public void setOperationListener(OperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Adds an image click to the left (onCancel) and right (onConfirm) button callbacks.
     */
    public interface OperationClickListener extends ConfirmDialogListener {
        void onImageClick();
    }

}
