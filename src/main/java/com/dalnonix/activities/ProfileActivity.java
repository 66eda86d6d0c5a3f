/*
 * Lets the user view and edit their profile picture, email, birthday and anniversary, while name,
 * gender and phone are shown from shared preferences. initialize fills the views from stored
 * values. Tapping the picture offers camera or gallery; onActivityResult puts either image into
 * one shared file, which BitmapWorkerTask downsizes, rewrites and marks for upload through
 * imageFlag. The date fields open a picker whose result goes to the field named by flag.
 * saveProfile converts the shown dates back to server form and uploads everything; on success it
 * stores the new values in preferences and returns to SearchOrBookActivity.
 */
package com.dalnonix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.datetimepicker.date.DatePickerDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dalnonix.R;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.Application;
import com.dalnonix.utils.CircleTransform;
import com.dalnonix.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ProfileActivity extends BaseActivityNew implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	private ImageView imageViewGender;
	private ImageView imageViewProfilePic;
	private TextView textViewFullName;
	private TextView textViewGender;
	private TextView textViewPhone;
	private TextView textViewBirthday;
	private TextView textViewAnniversary;
	private Button mSaveProfile;
	/**
	 * Chooses the target of onDateSet: 1 means birthday and any other value means anniversary.
	 * onClick sets it just before the picker opens.
	 */
	private int flag = 1;
	private Calendar calendar;
	/**
	 * sdfServer reads and writes the yyyy-MM-dd form that is stored and sent. sdfDisplay is the
	 * MMM d, yyyy text shown in the views, which saveProfile parses back.
	 */
	private SimpleDateFormat sdfDisplay, sdfServer;
	private DatePickerDialog datePickerDialog = null;
	/**
	 * The single image file shared by camera capture, the gallery copy, the downsizing task and
	 * the upload.
	 */
	private File photoFile;
	private EditText editTextMail;
	private String stringMail;
	/**
	 * Stays 0 until BitmapWorkerTask has written a processed picture, then becomes 1. saveProfile
	 * attaches photoFile only when it is 1.
	 */
	private int imageFlag = 0;
	private Calendar today;
	/**
	 * "0000-00-00" marks an unset date, both in preferences and in the request.
	 */
	private String stringBirthDay = "0000-00-00", stringAnniversary = "0000-00-00";
	/**
	 * Profile picture dimension in pixels. The decoder is asked for half of it on each side.
	 */
	private int size;
	private Date anniversary, birthday;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Requests a full-screen window before the base class builds its content.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_profile, mFrameLayoutContent);
		Application.activityResumed(ProfileActivity.this);
		initComponents();
		Answers.getInstance().logCustom(
				new CustomEvent("Profile Activity Opened"));
		// Without the Profile extra a completion prompt is shown. Its positive handler keeps the
		// user here; its negative handler opens SearchOrBookActivity and finishes this screen.
		if (!getIntent().hasExtra("Profile")) {
			CommonUtils.showVarificationDialog(ProfileActivity.this,
					"Complete Profile", "Continue Anyway",
					"Your Profile is 30% complete.\nAdd more details to your profile.",
					new CommonUtils.AlertCallBackInterface() {

						@Override
						public void positiveClick() {
						}

						@Override
						public void negativeClick() {
							Intent intent = new Intent(
									ProfileActivity.this,
									SearchOrBookActivity.class);
							startActivity(intent);
							finish();
						}
					});
		}
	}

	private void initComponents() {

		// Fixed name in the external storage root, so each new picture overwrites the previous
		// one.
		photoFile = new File(Environment.getExternalStorageDirectory(),
				"userImage.jpg");

		calendar = Calendar.getInstance();

		sdfServer = new SimpleDateFormat("yyyy-MM-dd");
		sdfDisplay = new SimpleDateFormat("MMM d, yyyy");
		today = Calendar.getInstance();
		size = getResources().getDimensionPixelSize(R.dimen.profile_pic_size);

		textViewFullName = (TextView) findViewById(R.id.text_name);
		textViewGender = (TextView) findViewById(R.id.text_gender);
		editTextMail = (EditText) findViewById(R.id.edit_mail);
		editTextMail.setHorizontallyScrolling(false);
		editTextMail.setMaxLines(Integer.MAX_VALUE);
		textViewPhone = (TextView) findViewById(R.id.text_phone);
		textViewBirthday = (TextView) findViewById(R.id.text_birthday);
		textViewBirthday.setOnClickListener(this);
		textViewAnniversary = (TextView) findViewById(R.id.text_anniversary);
		textViewAnniversary.setOnClickListener(this);
		imageViewGender = (ImageView) findViewById(R.id.icon_gender);
		imageViewProfilePic = (ImageView) findViewById(R.id.image_profile_pic);
		imageViewProfilePic.setOnClickListener(this);
		mSaveProfile = (Button) findViewById(R.id.btn_save_profile_activity);
		mSaveProfile.setOnClickListener(this);
		commingFromMainActivity = false;
		initialize();
	}

	private void initialize() {
		// A stored image that begins with http is loaded as a URL; otherwise it is loaded as a
		// local file path. Both are cropped to a circle with a placeholder.
		if (!CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"profile_image").isEmpty()) {

			if (CommonUtils.getSharedPreferencesString(ProfileActivity.this,
					"profile_image").startsWith("http")) {

				Picasso.with(ProfileActivity.this)
						.load(CommonUtils.getSharedPreferencesString(
								ProfileActivity.this, "profile_image"))
						.transform(new CircleTransform())
						.placeholder(R.drawable.person_placeholder_large)
						.into(imageViewProfilePic);
			} else {
				File f = new File(
						CommonUtils.getSharedPreferencesString(
								ProfileActivity.this, "profile_image"));
				Picasso.with(ProfileActivity.this).load(f)
						.transform(new CircleTransform())
						.placeholder(R.drawable.person_placeholder_large)
						.into(imageViewProfilePic);
			}
		}
		textViewFullName.setText(CommonUtils.getSharedPreferencesString(
				ProfileActivity.this, "Full name"));
		// Only M and F set the gender views. Any other value leaves the layout's defaults in
		// place.
		if (CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"customer_gender").equals("M")) {
			imageViewGender.setImageResource(R.drawable.male_dark);
			textViewGender.setText("Male");
		} else if (CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"customer_gender").equals("F")) {
			imageViewGender.setImageResource(R.drawable.female_dark);
			textViewGender.setText("Female");
		}
		textViewPhone.setText(CommonUtils.getSharedPreferencesString(
				ProfileActivity.this, "customer_phone_no_prefix")
				+ "-"
				+ CommonUtils.getSharedPreferencesString(ProfileActivity.this,
						"customer_phone_no"));

		if (!CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"email").isEmpty()) {
			editTextMail.setText(CommonUtils.getSharedPreferencesString(
					ProfileActivity.this, "email"));
		}

		// The stored date may carry a time after a T. Only the part before it is parsed as
		// yyyy-MM-dd and reformatted for display; if parsing fails, the raw stored string is shown
		// as it is.
		if (!CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"customer_birth_day").equals("0000-00-00")) {
			try {

				textViewBirthday
						.setText(sdfDisplay.format(sdfServer
								.parse(CommonUtils
										.getSharedPreferencesString(
												ProfileActivity.this,
												"customer_birth_day").split(
												"T")[0])));
			} catch (ParseException e) {
				textViewBirthday.setText(CommonUtils
						.getSharedPreferencesString(ProfileActivity.this,
								"customer_birth_day"));
			}
		}
		if (!CommonUtils.getSharedPreferencesString(ProfileActivity.this,
				"customer_aniversary").equals("0000-00-00")) {
			try {
				textViewAnniversary.setText(sdfDisplay.format(sdfServer
						.parse(CommonUtils.getSharedPreferencesString(
								ProfileActivity.this, "customer_aniversary")
								.split("T")[0])));
			} catch (ParseException e) {
				textViewAnniversary.setText(CommonUtils
						.getSharedPreferencesString(ProfileActivity.this,
								"customer_aniversary"));
			}

		}

	}

	@Override
	public void onBackPressed() {

		// While the categories fragment is showing, back plays the reveal animation and pops the
		// fragment 300 ms later rather than at once.
		if (getSupportFragmentManager().findFragmentByTag(
				"vyomo_categories_fragment") != null) {
			animateRevealColorFromCoordinates(0, 0, true);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getSupportFragmentManager().popBackStack();
				}
			}, 300);

		} else {
			// Otherwise back only leaves when the Profile extra is present, going to
			// SearchOrBookActivity. With neither the extra nor the fragment the press does
			// nothing, since super is never called.
			if (getIntent().hasExtra("Profile")) {
				Intent homeIntent = new Intent(ProfileActivity.this,
						SearchOrBookActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
				finish();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_profile_pic:
			addProfilePic();
			break;
		// Both date fields open the same picker, starting at today with today as the latest
		// selectable date. flag records which field will receive the result.
		case R.id.text_birthday:
			flag = 1;
			datePickerDialog = null;
			datePickerDialog = DatePickerDialog.newInstance(ProfileActivity.this,
					today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setMaxDate(Calendar.getInstance());
			datePickerDialog.show(getFragmentManager(), "datePicker");

			break;
		case R.id.text_anniversary:
			flag = 2;
			datePickerDialog = null;
			datePickerDialog = DatePickerDialog.newInstance(ProfileActivity.this,
					today.get(Calendar.YEAR), today.get(Calendar.MONTH),
					today.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setMaxDate(Calendar.getInstance());
			datePickerDialog.show(getFragmentManager(), "datePicker");

			break;
		// A ParseException from saveProfile ends the save before any request is sent.
		case R.id.btn_save_profile_activity:
			try {
				saveProfile();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Runs only with a connection. Email may be empty but otherwise must validate. Each date
	 * field's MMM d, yyyy text is parsed with sdfDisplay and rewritten as yyyy-MM-dd, and an empty
	 * field becomes 0000-00-00. Text not in display form, such as the raw fallback initialize may
	 * show, makes parse throw to onClick.
	 */
	private void saveProfile() throws ParseException {
		if (!CommonUtils.internetCheck(this)) {
			CommonUtils.alertDialog(ProfileActivity.this,
					"Please Check Your Internet Connection");
		} else {

			stringMail = editTextMail.getText().toString().trim();

			stringBirthDay = textViewBirthday.getText().toString().trim();

			stringAnniversary = textViewAnniversary.getText().toString().trim();

			if (!stringMail.isEmpty()
					&& !CommonUtils.validateEmail(stringMail)) {
				CommonUtils.alertDialog(this, "Please enter valid email id.");
			} else {

				if (stringBirthDay.isEmpty()) {
					stringBirthDay = "0000-00-00";
				} else {
					birthday = sdfDisplay.parse(stringBirthDay);
					stringBirthDay = sdfServer.format(birthday);
				}

				if (stringAnniversary.isEmpty()) {
					stringAnniversary = "0000-00-00";
				} else {
					anniversary = sdfDisplay.parse(stringAnniversary);
					stringAnniversary = sdfServer.format(anniversary);
				}

				CommonUtils.loadingBox(ProfileActivity.this);

				// The image part is sent only when imageFlag is 1; otherwise null takes its place
				// and the flag sent is 0.
				RestClient.get().saveProfile(
						CommonUtils.getSharedPreferencesString(this, "access_token"),
						imageFlag == 1 ? new TypedFile("image/*", photoFile) : null, imageFlag, stringMail,
						stringBirthDay, stringAnniversary,
						new Callback<SignUpServer>() {

							@Override
							public void failure(RetrofitError error) {
								CommonUtils.loadingBoxStop(ProfileActivity.this);
								CommonUtils
										.alertDialog(ProfileActivity.this,
												"Please Try Again Later.");
							}

							@Override
							public void success(SignUpServer signUpServer,
									Response arg1) {
								CommonUtils.loadingBoxStop(ProfileActivity.this);
								int status = signUpServer.getStatus();
								String message = signUpServer.getMessage();

								switch (status) {
								// On success the sent values are stored locally, along with the
								// profile image the server returns in the first data entry, so
								// initialize shows them next time.
								case 200:
									CommonUtils.saveSharedPreferencesString(
											ProfileActivity.this, "email",
											stringMail);
									CommonUtils.saveSharedPreferencesString(
											ProfileActivity.this,
											"customer_birth_day", stringBirthDay);
									CommonUtils.saveSharedPreferencesString(
											ProfileActivity.this,
											"customer_aniversary",
											stringAnniversary);
									CommonUtils.saveSharedPreferencesString(
											ProfileActivity.this,
											"profile_image", signUpServer.getData()
													.get(0).getProfileImage());
									Intent intent = new Intent(
											ProfileActivity.this,
											SearchOrBookActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
									break;

								// 204 means an expired token, handled as in NotificationActivity:
								// Relaunch clears the token and restarts from SplashActivity.
								case 204:
									CommonUtils
											.alertDialogWithButtons(
													ProfileActivity.this,
													"Alert",
													"Access token is expired. please sign up again.",
													"", "", "Relaunch",
													new CommonUtils.AlertCallBackWithNeutralInterface() {

														@Override
														public void positiveClick() {
														}

														@Override
														public void negativeClick() {
														}

														@Override
														public void neutralClick() {
															CommonUtils
																	.clearSharedPreferencesString(
																			ProfileActivity.this,
																			"access_token");
															Intent splashIntent = new Intent(
																	ProfileActivity.this,
																	SplashActivity.class);
															splashIntent
																	.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
															overridePendingTransition(
																	R.anim.abc_fade_in,
																	R.anim.abc_fade_out);
															startActivity(splashIntent);
															finish();
														}
													});
									break;

								default:
									CommonUtils.alertDialog(ProfileActivity.this,
											message);
									break;
								}
							}
						});

			}
		}

	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {

		// Calendar.set takes a zero-based month, the same form in which monthOfYear arrives.
		calendar.set(year, monthOfYear, dayOfMonth);
		if (flag == 1) {

			textViewBirthday.setText(sdfDisplay.format(calendar.getTime()));
		} else {

			textViewAnniversary.setText(sdfDisplay.format(calendar.getTime()));
		}
	}

	private void addProfilePic() {
		final CharSequence[] items = { "Take Photo", "Choose from Library" };

		AlertDialog.Builder builder = new AlertDialog.Builder(
				ProfileActivity.this);
		builder.setTitle("Add Profile Pic !");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Items are matched by their label text, so renaming an entry in items needs the
				// same change here.
				if (items[item].equals("Take Photo")) {
					dispatchTakePictureIntent();
				} else if (items[item].equals("Choose from Library")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					// Request code 200 routes the picked image to the gallery branch of
					// onActivityResult.
					startActivityForResult(
							Intent.createChooser(intent, "Select File"), 200);
				}
			}
		});

		builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Proceeds only when some app can handle the capture. The camera writes straight into
		// photoFile, and request code 100 marks this case.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// Create the File where the photo should go
			photoFile = new File(Environment.getExternalStorageDirectory(),
					"userImage.jpg");
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, 100);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored. For a camera result the picture is already in
		// photoFile, while a gallery result is first copied from its content URI into photoFile,
		// so the task reads the same file either way.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				new BitmapWorkerTask().execute();
			} else if (requestCode == 200) {
				try {
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							photoFile);
					CommonUtils.copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
				} catch (IOException e) {
					// If copying fails, the task below still runs on whatever photoFile already
					// holds.
					e.printStackTrace();
				}

				new BitmapWorkerTask().execute();
			}
		}
	}

	/**
	 * Decodes photoFile off the main thread at reduced size. Back on the main thread it overwrites
	 * the file as PNG at quality 100, drops Picasso's cached copy, shows the image and marks it
	 * for upload.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		public BitmapWorkerTask() {

		}

		@Override
		protected Bitmap doInBackground(String... params) {

			// Asks for size/2 on each side; for example, a size of 200 px requests about 100 by
			// 100.
			return CommonUtils.decodeSampledBitmapFromFile(
					photoFile.getAbsolutePath(), size / 2, size / 2);
		}

		@Override
		protected void onPostExecute(Bitmap drawable) {
			try {
				FileOutputStream fos = new FileOutputStream(photoFile);
				drawable.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// Invalidation is needed because the path never changes between pictures, so
				// Picasso would otherwise serve the old cached image.
				Picasso.with(ProfileActivity.this).invalidate(photoFile);
				Picasso.with(ProfileActivity.this).load(photoFile)
						.transform(new CircleTransform())
						.placeholder(R.drawable.person_placeholder_large)
						.into(imageViewProfilePic);

				// Set only after the file is rewritten. Any exception above leaves imageFlag as it
				// was.
				imageFlag = 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
