/*
 * Shows the verification-code screen. A countdown starting at 30 ticks once per second, then a
 * manual panel appears whose resend, call and done buttons forward to the hosting activity through
 * OnFragmentInteractionListener. The boolean argument from newInstance decides whether resend
 * requests a call (1) or another message (0); only the message path restarts the countdown. Done
 * parses the typed code and calls updateVerificationCode before verificationCall. A looping video
 * plays behind the form, and the listener lives from onAttach to onDetach.
 */
package com.dorvatia.fragments;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvatia.R;
import com.dorvatia.utils.CommonUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OtpFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OtpFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private Boolean mParam1;
    private String mParam2;
    private ProgressBar mProgressBar;
    RelativeLayout manualOtpCompleteRel;
    TextView txtWaitMsg;

    private int verificationCode = 0;
    private static Handler timerHandlerForAutoVerification;
    /**
     * Countdown seconds shared by the timer chain and the resend button; the message-path resend
     * sets it back to 30.
     */
    int jumpTime = 30;

    public OtpFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OtpFragment.
     */
    public static OtpFragment newInstance(Boolean param1, String param2) {
        // Stores both values in the arguments Bundle so onCreate can read them back into mParam1
        // and mParam2.
        OtpFragment fragment = new OtpFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getBoolean(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.fragment_otp, container, false);
        final EditText textVerification = (EditText) mRootView.findViewById(R.id.text_verification);
        final TextView textViewDND = (TextView) mRootView.findViewById(R.id.text_dnd);
        final Button btnResend = (Button) mRootView.findViewById(R.id.btn_resend);
        final Button btnReceiveCall = (Button) mRootView.findViewById(R.id.btn_receive_call);

        final Button btnDone = (Button) mRootView.findViewById(R.id.btn_done);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.otp_progress_bar);
        manualOtpCompleteRel = (RelativeLayout) mRootView.findViewById(R.id.manual_complete_verify_rel);
        txtWaitMsg = (TextView) mRootView.findViewById(R.id.txt_verify_msg);
        final VideoView videoView = (VideoView) mRootView.findViewById(R.id.videoView);
        timerForAutoRead();
        // mParam1 true switches resend to request a call (argument 1) and shows the DND note;
        // false keeps resend as a new message (argument 0).
        if (mParam1) {
            //isCalled is used 0 or 1
            // 1 for otp call
            //0 for otp message
            btnResend.setText("Receive through Call");
            textViewDND.setVisibility(View.VISIBLE);
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.resendServerCall(1);
                }
            });
        } else {
            //default verification code is zero for manual enter from textbox
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.resendServerCall(0);
                    // The countdown is reset before a new chain starts, so the wait message shows
                    // 00:30 again and the manual panel is hidden until it expires.
                    jumpTime = 30;
                    timerForAutoRead();
                }
            });
        }
        btnReceiveCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.resendServerCall(1);
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or all-space entry only shows an alert; the listener is not called.
                if (textVerification.getText().toString().trim().isEmpty()) {
                    CommonUtils.alertDialog(getActivity(), "Please Enter verification code");
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    verificationCode = Integer.parseInt(textVerification.getText().toString().trim());
                    // The code is handed over first so that verificationCall runs with the value
                    // just entered.
                    mListener.updateVerificationCode(verificationCode);
                    mListener.verificationCall();
                }
            }
        });
        try {
            // The video is addressed as an android.resource URI from the package name and a fixed
            // numeric resource id; looping is turned on once the player reports it is prepared.
            String uriPath = "android.resource://" + getActivity().getPackageName() + "/2131165184";
            videoView.setVideoURI(Uri.parse(uriPath));
            videoView.start();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                }
            });

        } catch (Exception ex) {
        } catch (Throwable throwable) {

        }
        return mRootView;
    }

    private void timerForAutoRead() {
        // Each run schedules the next one second later while jumpTime > 1. From 30 it shows
        // "00:30" down to "00:02" (29 ticks), and at the next tick, about 30 s after the start, it
        // hides the progress bar and message and shows the manual panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jumpTime > 1) {
                        manualOtpCompleteRel.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Values below 10 get a leading zero, so 9 is shown as "00:09" and not
                        // "00:9".
                        if (jumpTime >= 10)
                            txtWaitMsg.setText(getActivity().getResources().getString(R.string.verify_msg_2)+" \n (Resend in 00:" + jumpTime + ")");
                        else
                            txtWaitMsg.setText(getActivity().getResources().getString(R.string.verify_msg_2)+" \n (Resend in 00:0" + jumpTime + ")");
                        txtWaitMsg.setVisibility(View.VISIBLE);
                        jumpTime--;
                        timerForAutoRead();
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        txtWaitMsg.setVisibility(View.GONE);
                        manualOtpCompleteRel.setVisibility(View.VISIBLE);

                    }
                } catch (Exception ex) {

                }
            }
        }, 1000);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; the original
            // ClassCastException is replaced by one naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onButtonPressed checks for null before using it.
        mListener = null;
    }

    /**
     * Callbacks the host activity provides. resendServerCall receives 1 for a call and 0 for a
     * message, as the buttons above pass.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void updateVerificationCode(Integer verificationCode);

        void verificationCall();

        void resendServerCall(int isCalled);
    }

}
