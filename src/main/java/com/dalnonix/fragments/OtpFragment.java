/*
 * Shows the one-time-code screen and forwards every user action to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the activity to implement. A countdown
 * started from onCreateView reschedules itself once a second, showing a progress bar and a wait
 * message until it runs out, then reveals the manual-entry panel. The boolean argument chooses the
 * mode: when true, the resend button requests operation 1 like the call button and the DND notice
 * is shown; otherwise resend requests operation 0 and restarts the countdown. A looping video
 * plays in the layout.
 */
package com.dalnonix.fragments;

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

import com.dalnonix.R;
import com.dalnonix.utils.CommonUtils;

public class OtpFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Boolean mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private static Handler timerHandlerForAutoVerification;
    private ProgressBar mProgressBar;
    RelativeLayout manualOtpCompleteRel;
    TextView txtWaitMsg;
    private int verificationCode = 0;
    /**
     * Seconds left on the countdown; timerForAutoRead reads and decrements it once per tick, and
     * the resend button in the standard mode resets it to 30.
     */
    int jumpTime = 30;

    public OtpFragment() {

    }

    /**
     * The arguments are stored in a Bundle so they survive recreation of the fragment; onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static OtpFragment newInstance(Boolean param1, String param2) {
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

    @SuppressWarnings({"null", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.fragment_otp, container, false);

        final EditText textVerification = (EditText) mRootView.findViewById(R.id.text_verification);
        TextView textViewDND = (TextView) mRootView.findViewById(R.id.text_dnd);
        Button btnResend = (Button) mRootView.findViewById(R.id.btn_resend);
        Button btnReceiveCall =(Button) mRootView.findViewById(R.id.btn_receive_call);
        Button btnDone = (Button) mRootView.findViewById(R.id.btn_done);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.otp_progress_bar);
        manualOtpCompleteRel=(RelativeLayout)mRootView.findViewById(R.id.manual_complete_verify_rel);
        txtWaitMsg=(TextView)mRootView.findViewById(R.id.txt_verify_msg);
        VideoView videoView = (VideoView)  mRootView.findViewById(R.id.videoView);
        // Started only after the views are found, because each tick changes mProgressBar,
        // txtWaitMsg and manualOtpCompleteRel.
        timerForAutoRead();
        // mParam1 is filled in onCreate from the arguments set by newInstance.
        if (mParam1) {
            btnResend.setText("Receive through Call");
            textViewDND.setVisibility(View.VISIBLE);
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.resendServerCall(1);
                }
            });
        } else {
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.resendServerCall(0);
                    // The count is reset before the timer is restarted, so the message starts
                    // again at 00:30.
                    jumpTime=30;
                    timerForAutoRead();

                }
            });
        }
        btnReceiveCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.resendServerCall(1);
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Text=textVerification.getText().toString().trim();
                // Input that is blank after trimming raises an alert, and nothing is sent to the
                // listener.
                if(Text.isEmpty()){
                    CommonUtils.alertDialog(getActivity(),"Please Enter verification code");
                }else {


                    mProgressBar.setVisibility(View.GONE);
                    verificationCode = Integer.parseInt(textVerification.getText().toString().trim());
                    // The code is passed to the listener before verificationCall is made, so the
                    // verification uses the value just typed.
                    mListener.updateVerificationCode(verificationCode);
                    mListener.verificationCall();
                }

            }
        });
        // Any exception while setting up the video is caught and ignored, so the view is still
        // returned without it.
        try {
            //UR video path
            String path = "android.resource://" + getActivity().getPackageName()
                    + "/2131165184";

            Uri uri = Uri.parse(path);

            videoView.setVideoURI(uri);
            videoView.start();

            // Looping can only be set on the MediaPlayer, which exists once the video is prepared,
            // hence the listener.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });


        } catch (Exception ex) {

        }
        return mRootView;
    }

    /**
     * Each tick runs after 1000 ms and schedules the next one while jumpTime is above 1. Starting
     * from 30, the first tick shows 00:30 and leaves 29, and the 29th tick shows 00:02 and leaves
     * 1. The 30th tick, about 30 seconds in, hides the progress bar and message and shows the
     * manual panel.
     */
    private void timerForAutoRead() {
        // A Handler built without a Looper uses the calling thread's looper; called from
        // onCreateView or a click, that is the UI thread, so the runnable may change views.
        new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                // Any exception in a tick, such as when getActivity() returns null after detach,
                // is caught and ignored, and because timerForAutoRead is then not called again,
                // the chain ends.
                try {
                    if(jumpTime>1){
                        manualOtpCompleteRel.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Values below 10 get a leading zero, so 9 shows as 00:09, not 00:9.
                        if (jumpTime >= 10) {
                            txtWaitMsg.setText(getActivity().getResources().getString(R.string.verify_msg_2) + " \n (Resend in 00:" + jumpTime + ")");
                        }else{

                            txtWaitMsg.setText(getActivity().getResources().getString(R.string.verify_msg_2) + " \n (Resend in 00:0" + jumpTime + ")");

                        }
                        txtWaitMsg.setVisibility(View.VISIBLE);
                        jumpTime--;
                        timerForAutoRead();
                    }else{
                        mProgressBar.setVisibility(View.GONE);
                        txtWaitMsg.setVisibility(View.GONE);
                        manualOtpCompleteRel.setVisibility(View.VISIBLE);
                    }

                }catch (Exception ex){}

            }

        }, 1000);
    }

    /**
     * Skips the call when the fragment is detached and mListener has been cleared.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface makes attach fail with a
            // ClassCastException whose message names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment no longer holds the detached activity.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);

        /**
         * Receives 0 from the resend button in the standard mode and 1 from the call button and
         * from resend in the call mode.
         */
        void resendServerCall(int operation);

        void updateVerificationCode(Integer verifyId);

        void verificationCall();
    }
}
