/*
 * Snaps a seek bar to one of three stops (0, 50 or 100) when the user releases it, colours the
 * matching label green and the other two black, and toggles a sliding panel when the release lands
 * on the same stop as the previous one. Only onStopTrackingTouch does any work. The three labels
 * are looked up once by the tags "0", "1" and "2" in the given layout.
 */
package com.dorvatia.listener;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvatia.views.SlidingUpPanelLayout;

public class MySeekbarListener implements SeekBar.OnSeekBarChangeListener {

	private final int PROGRESS_STAGE_1 = 0;
	private final int PROGRESS_STAGE_2 = 25;
	private final int PROGRESS_STAGE_3 = 50;
	private final int PROGRESS_STAGE_4 = 75;
	private final int PROGRESS_STAGE_5 = 100;
	private int progress = 0;
	/**
	 * Holds the last snapped progress and starts at 0, so releasing at the first stop on first use
	 * already toggles the panel.
	 */
	private int PREVIOUS_STATE = 0;
	private LinearLayout mLinearLayout;
	private TextView carTypeImageViewA, carTypeImageViewB, carTypeImageViewC;
	private SlidingUpPanelLayout mSlidingUpPanelLayout;

	public MySeekbarListener(SlidingUpPanelLayout slidingUpPanelLayout,
			LinearLayout linearlayout) {
		this.mSlidingUpPanelLayout = slidingUpPanelLayout;
		this.mLinearLayout = linearlayout;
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
		// Progress 0–24 snaps to 0, 25–74 snaps to 50 and 75–100 snaps to 100; for example, 60
		// becomes 50. Any value outside 0–100 falls to the last branch and resets to 0.
		progress = seekBar.getProgress();
		if (progress >= PROGRESS_STAGE_1 && progress < PROGRESS_STAGE_2) {
			seekBar.setProgress(0);
			changeBackgroundColors(Color.GREEN, Color.BLACK, Color.BLACK);
		} else if (progress >= PROGRESS_STAGE_2 && progress < PROGRESS_STAGE_4) {
			seekBar.setProgress(50);

			changeBackgroundColors(Color.BLACK, Color.GREEN, Color.BLACK);
		} else if (progress >= PROGRESS_STAGE_4
				&& progress <= PROGRESS_STAGE_5) {

			seekBar.setProgress(100);

			changeBackgroundColors(Color.BLACK, Color.BLACK, Color.GREEN);
		}

		else {
			seekBar.setProgress(0);
			changeBackgroundColors(Color.GREEN, Color.BLACK, Color.BLACK);
		}
		// Landing on the same stop twice in a row flips the panel between expanded and collapsed,
		// while moving to a different stop only changes the colours.
		if (PREVIOUS_STATE == seekBar.getProgress()) {
			if (mSlidingUpPanelLayout.isExpanded()) {
				mSlidingUpPanelLayout.collapsePane();
			} else {
				mSlidingUpPanelLayout.expandPane();
			}

		}
		PREVIOUS_STATE = seekBar.getProgress();

	}

	private void changeBackgroundColors(int colorA, int colorB, int colorC) {
		carTypeImageViewA.setTextColor(colorA);
		carTypeImageViewB.setTextColor(colorB);
		carTypeImageViewC.setTextColor(colorC);
	}

}
