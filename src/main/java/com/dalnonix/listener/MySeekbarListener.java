/*
 * Makes a SeekBar act as a three-stop selector. When the user lets go, the thumb snaps to 0, 50 or
 * 100, and the matching one of three labels turns green while the others turn black. Letting go on
 * the stop that was already selected toggles the sliding panel between expanded and collapsed.
 */
package com.dalnonix.listener;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnonix.views.SlidingUpPanelLayout;

public class MySeekbarListener implements SeekBar.OnSeekBarChangeListener {

	private int progress;
	private final int PROGRESS_STAGE_1 = 0;
	private final int PROGRESS_STAGE_2 = 25;
	private final int PROGRESS_STAGE_3 = 50;
	private final int PROGRESS_STAGE_4 = 75;
	private final int PROGRESS_STAGE_5 = 100;
	private SlidingUpPanelLayout mSlidingUpPanelLayout;
	private TextView carTypeImageViewA, carTypeImageViewB, carTypeImageViewC;
	private LinearLayout mLinearLayout;

	/**
	 * Holds the snapped stop from the last release. It starts at 0, so a first release that lands
	 * on the first stop toggles the panel right away.
	 */
	private int PREVIOUS_STATE = 0;

	public MySeekbarListener(SlidingUpPanelLayout slidingUpPanelLayout, LinearLayout linearlayout) {
		progress = 0;
		this.mSlidingUpPanelLayout = slidingUpPanelLayout;
		this.mLinearLayout = linearlayout;
		// The three labels are looked up by the tags "0", "1" and "2" inside the given layout, so
		// the layout must contain all three before this constructor runs.
		carTypeImageViewA = (TextView) mLinearLayout.findViewWithTag("0");
		carTypeImageViewB = (TextView) mLinearLayout.findViewWithTag("1");
		carTypeImageViewC = (TextView) mLinearLayout.findViewWithTag("2");

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		progress = seekBar.getProgress();
		// Example: a release at 30 falls in 25 to 74 and snaps to 50, turning the middle label
		// green. A release at 24 snaps to 0, and one at 75 snaps to 100.
		if (progress >= PROGRESS_STAGE_1 && progress < PROGRESS_STAGE_2) {
			seekBar.setProgress(PROGRESS_STAGE_1);
			changeBackgroundColors(Color.GREEN, Color.BLACK, Color.BLACK);

		} else if (progress >= PROGRESS_STAGE_2 && progress < PROGRESS_STAGE_4) {
			seekBar.setProgress(PROGRESS_STAGE_3);
			changeBackgroundColors(Color.BLACK, Color.GREEN, Color.BLACK);
		} else if (progress >= PROGRESS_STAGE_4 && progress <= PROGRESS_STAGE_5) {
			seekBar.setProgress(PROGRESS_STAGE_5);
			changeBackgroundColors(Color.BLACK, Color.BLACK, Color.GREEN);
		} else {
			// Values outside 0 to 100 snap to the first stop.
			seekBar.setProgress(PROGRESS_STAGE_1);
			changeBackgroundColors(Color.GREEN, Color.BLACK, Color.BLACK);
		}
		// tapping the already selected stage toggles the sliding panel
		if (PREVIOUS_STATE == seekBar.getProgress()) {
			// This check only runs when the snapped stop equals the previous one, so moving to a
			// different stop never changes the panel.
			if (mSlidingUpPanelLayout.isExpanded())
				mSlidingUpPanelLayout.collapsePane();
			else
				mSlidingUpPanelLayout.expandPane();
		}
		// The snapped value is stored rather than the raw progress, so the next comparison is
		// always against 0, 50 or 100.
		PREVIOUS_STATE = seekBar.getProgress();
	}

	/**
	 * The three colors apply in order to the labels tagged "0", "1" and "2".
	 */
	private void changeBackgroundColors(int x, int y, int z) {
		carTypeImageViewA.setTextColor(x);
		carTypeImageViewB.setTextColor(y);
		carTypeImageViewC.setTextColor(z);
	}
}
