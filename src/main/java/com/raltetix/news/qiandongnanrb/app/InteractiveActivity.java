/*
 * Screen where a logged-in user writes a news tip (name, phone, topic, body) and attaches up to
 * six pictures from the camera or the gallery. Each picture sits in a temp file, shows as a 40dp
 * thumbnail, and starts uploading at once in a background task that sends the file to a file
 * service block by block. Each finished upload raises mPhotoCount and records the returned path.
 * On submit, after validation and an optional prompt to update the profile, a background task
 * waits until mPhotoCount reaches mAddedPictureCount, stores the kept pictures and the draft
 * locally through ORMLite DAOs, and posts the draft to the server. Thumbnail tags, mPictureLayouts
 * indices and map keys share one numbering that restarts at zero after each successful submit.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.data.NewsSite;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;
import com.raltetix.news.qiandongnanrb.net.data.FileServiceStatusResult;
import com.raltetix.news.qiandongnanrb.net.data.FileUploadParam;
import com.raltetix.news.qiandongnanrb.net.data.InteractiveSubmitParam;
import com.raltetix.news.qiandongnanrb.net.data.InteractiveSubmitResult;
import com.raltetix.news.qiandongnanrb.net.data.InteractiveUpdateParam;
import com.raltetix.news.qiandongnanrb.net.data.InteractiveUpdateResult;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.thoughtworks.xstream.core.util.Base64Encoder;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.BitmapUtils;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.util.FileUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InteractiveActivity extends SlipRightActivity {

    /**
     * Suffix appended to a random UUID to name every temp and reserve copy, for example
     * "<uuid>Image.jpg", so two pictures never share a file name.
     */
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    private Button mDelete,mLocalPicture,mFinish,mSubmit,mPhotograph;
    private EditText mInputName,mInputTopic,mInputPhoneNumbers,mInPutContentHidd;
    private RelativeLayout mAddPictureLayout;
    private TextView mStoryContent,mPictureCountText;
    private ImageView mAddPicture,mDeleteView;
    /**
     * Most recently decoded 40dp thumbnail; it is reassigned on every add, after which only its
     * ImageView refers to it.
     */
    private Bitmap mBitmap;
	/**
	 * mVisiblePictureCount counts visible pictures and is lowered by deletes; it enforces the limit
	 * of 6. mAddedPictureCount counts every picture added since the last successful submit.
	 * mNextPictureTag is the next tag and mPictureLayouts index.
	 */
	private int mNextPictureTag=0,mVisiblePictureCount=0,mAddedPictureCount=0,mWidth,mHeight;
	/**
	 * Row container that each new thumbnail cell is appended to; a successful submit empties it.
	 */
	private LinearLayout mPictureLayout;
	private boolean editUserInfo = false;
	/**
	 * Thumbnail tag (the mNextPictureTag value when it was added) mapped to the temp file path of
	 * that picture.
	 */
	HashMap<Integer, String>	mPicturePathMap	= new HashMap<Integer, String>();
	/**
	 * One delete badge per added picture, in add order; the delete button shows or hides all of
	 * them together.
	 */
	private ArrayList<ImageView> mDeletePictures=new ArrayList<ImageView>();
	/**
	 * One RelativeLayout cell per added picture, indexed by thumbnail tag.
	 */
	private ArrayList<RelativeLayout> mPictureLayouts=new ArrayList<RelativeLayout>();
	/**
	 * Returned file paths collected while a submit saves its photos; cleared after a successful
	 * submit.
	 */
	private ArrayList<String> mUploadFilePath=new ArrayList<String>();
	/**
	 * mDeleteMode is 1 while delete badges are showing; mEditFlag is 1 while the hidden content
	 * editor is open.
	 */
	private int mDeleteMode=0,mEditFlag=0;
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
	 * from a camera shot.
	 */
	private final int ALBUM=123;
	private final int CAMERA=321;
	/**
	 * mCameraUuid must survive until the camera returns, because onActivityResult rebuilds the
	 * same file path from it. mName and mTel are the cached profile values that submit compares
	 * the fields against. mSubmitUuid ties one submit's draft row to its photo relation rows.
	 */
	private String mCameraUuid,mName,mTel,mSubmitUuid;
	/**
	 * mUpdateProfile is set before the submit tasks start and is read later on the background
	 * thread.
	 */
	boolean mTapDeletes=false,mUpdateProfile;
	 /**
	  * Base prefixed to every returned file path in the draft photo list; GetInteractiveInfoTask
	  * replaces it when the site config loads. The draft list stays null until the first URL is
	  * added.
	  */
	 private String mFileServiceUrl="http://news-host.example:9008",mJsonDataListPhotoDraft=null;
	 /**
	  * Number of upload tasks that have finished, failed ones included; it is raised on the UI
	  * thread in UpLoadPhotoTask.onPostExecute.
	  */
	 private int mPhotoCount;
	 /**
	  * volatile so that a helper created on one thread is visible to the submit task's background
	  * thread.
	  */
	 private volatile DatabaseHelper mHelper;
	 /**
	  * Keyed by mPhotoCount at the moment each upload finished, so the keys follow completion
	  * order. mPhotoUrlMap.get(i) pairs with mPicturePathMap.get(i) only when uploads finish in the
	  * order the pictures were added.
	  */
	 private HashMap<Integer, String>	mPhotoUrlMap	= new HashMap<Integer, String>();
	 /**
	  * Maps each visible thumbnail's tag to itself; a delete removes the entry, and submit saves
	  * only the pictures whose tag is still here.
	  */
	 private HashMap<Integer, Integer>	mTagList	= new HashMap<Integer, Integer>();
	 
	 @Override
	 public DatabaseHelper getHelper() {
			if (mHelper == null)
			{
				mHelper = (DatabaseHelper) OpenHelperManager.getHelper(this,DatabaseHelper.class);
			}
			return mHelper;
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_layout);
		findViews();
		initViews();
		mDelete.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(final View v) {
				if(mVisiblePictureCount!=0)
				{
				// mDeleteMode 1 is delete mode: badges are shown and mTapDeletes lets a thumbnail
				// tap delete it. With no pictures left, a press only leaves delete mode, or toasts
				// if it was already off.
				if(mDeleteMode==0)
				{
					mDeleteMode=1;
					// Badges of deleted pictures stay in this list, but their cells were emptied,
					// so making them visible shows nothing.
					for(int i=0;i<mDeletePictures.size();i++)
					{
						mDeletePictures.get(i).setVisibility(View.VISIBLE);
						mDelete.setBackgroundResource(R.drawable.interactive_finish_a);
						mTapDeletes=true;
						
					}
				}
				else
				{
					mDeleteMode=0;
					for(int i=0;i<mDeletePictures.size();i++)
					{
						mDeletePictures.get(i).setVisibility(View.GONE);
						mDelete.setBackgroundResource(R.drawable.interactive_delete_a);
						mTapDeletes=false;
					}
					
				}
			}
				else
				{
					if(mDeleteMode==1)
					{
						mDeleteMode=0;
						mTapDeletes=false;
						mDelete.setBackgroundResource(R.drawable.interactive_delete_a);
					}
					else
					{
					Toast.makeText(InteractiveActivity.this, R.string.no_pictures, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        setTitle(R.string.news_story);
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if(CommonUtils.checkNetworkState(this)){
				mName=AppContents.getUserInfo().getRealName();
				mTel=AppContents.getUserInfo().getTel();

				if(mInputName.getText()==null||mInputName.getText().length()==0){
					mInputName.setText(mName);
					
				}
				if(mInputPhoneNumbers.getText()==null||mInputPhoneNumbers.getText().length()==0){
					mInputPhoneNumbers.setText(mTel);
					
					}
			}
			else{
				Toast.makeText(InteractiveActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();	
			
					}
			}
		 catch (SocketException e) {
			e.printStackTrace();
		}
		}
	//加载组件
	public void findViews(){
		mFinish =(Button) this.findViewById(R.id.interactive_delete);
		mLocalPicture=(Button) this.findViewById(R.id.local_picture);
		mPhotograph=(Button) this.findViewById(R.id.Photograph);
		mDelete=(Button) this.findViewById(R.id.Delete);
		mSubmit=(Button) this.findViewById(R.id.interactive_submit);
		mPictureLayout=(LinearLayout) this.findViewById(R.id.picture_layout);
		mPictureCountText=(TextView) this.findViewById(R.id.photo_numbers);
		mInPutContentHidd=(EditText) this.findViewById(R.id.input_story_content_hid);
		mStoryContent=(TextView) this.findViewById(R.id.input_story_content);
		mInputName=(EditText) this.findViewById(R.id.input_name);
		mInputTopic=(EditText) this.findViewById(R.id.input_topic);
		mInputPhoneNumbers=(EditText) this.findViewById(R.id.phone_number);
		// Lets the hidden content editor scroll its text inside its own bounds.
		mInPutContentHidd.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	//返回键
	private View.OnClickListener finish =new OnSingleClickListener() {
		
		@Override
		public void doOnClick(View v) {
			finish();
		}
	};
	/**
	 * Shows a short toast for the given string resource id.
	 */
	private void checkmsg(int msg){
		Toast.makeText(InteractiveActivity.this, msg, Toast.LENGTH_SHORT).show();
		
		}
	private void initViews(){
		mFinish.setOnClickListener(finish);
		mLocalPicture.setOnClickListener(addLocalPictureListener);
		mPhotograph.setOnClickListener(addPhotographListener);
		mStoryContent.setOnClickListener(inPutStoryContent);
		mSubmit.setOnClickListener(submitListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 

		if(CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
			
			// The camera wrote the photo to the path built from mCameraUuid when it was launched.
			File tempFile = new File(Settings.TEMP_PATH, mCameraUuid + PHOTO_TEMP_FILE);
			// Decoded at 40dp on both sides, the same size as the thumbnail cell.
			mBitmap = BitmapUtils.getBitmapFromFile(tempFile, DensityUtils.dp2px(this, 40.0f), DensityUtils.dp2px(this, 40.0f));
	        screenDisplay(mBitmap,tempFile.getPath());
	        mDeletePictures.add(mDeleteView);
	        mPictureLayouts.add(mAddPictureLayout);
	        // Uses the same mNextPictureTag value that screenDisplay just set as the thumbnail
	        // tag, so the increment must come after both.
	        mPicturePathMap.put(mNextPictureTag, tempFile.getPath());
	        mNextPictureTag++;
		}
		
		if(ALBUM == requestCode && Activity.RESULT_OK == resultCode) {
			// The gallery may return a file URI or a content URI; for any other scheme path stays
			// null and nothing is added.
			Uri uri = data.getData();
			// A fresh UUID names the temp copy, matching the naming of camera photos.
			String wholeID = UUID.randomUUID().toString();
			
			String path = null;
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			}
			else if ("content".equals(uri.getScheme())) {
				// A content URI is resolved to a file path through the MediaStore DATA column of
				// its first row.
				Cursor actualimagecursor = this.getContentResolver().query(uri, null, null, null, null);
				if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
					path = actualimagecursor.getString(actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				if (actualimagecursor != null) {
					actualimagecursor.close();
				}
			}			
			// With no resolved path, no thumbnail is made and no counter changes.
			if (path != null) {
				File tempFile = new File(Settings.TEMP_PATH, wholeID + PHOTO_TEMP_FILE);

				FileUtils.copyFile(new File(path), tempFile);
				mBitmap = BitmapUtils.getBitmapFromFile(tempFile, DensityUtils.dp2px(this, 40.0f), DensityUtils.dp2px(this, 40.0f));
		        screenDisplay(mBitmap,tempFile.getPath()); 
		        mDeletePictures.add(mDeleteView);
	        	mPictureLayouts.add(mAddPictureLayout);
	        	mPicturePathMap.put(mNextPictureTag, tempFile.getPath());
		         mNextPictureTag++;
			}
		}
	}
	/**
	 * Creates the thumbnail, tags it with mNextPictureTag, registers it in mTagList, raises both
	 * counters and refreshes the count label, lays out its cell, and starts its upload.
	 * mAddedPictureCount rises here but mPhotoCount only when the upload ends, so a submit pressed
	 * meanwhile waits: with two pictures added and one upload finished, the counts are 1 and 2 and
	 * the submit task keeps polling.
	 */
	private void screenDisplay(Bitmap bitmap,String photoUrl){
		mAddPicture=new ImageView(this);
        mAddPicture.setImageBitmap(bitmap);
        mAddPicture.setOnClickListener(deleteListener);
        // The new badge must exist before addPicture, which places it into the cell.
        mDeleteView =new ImageView(this);
        mAddPicture.setTag(mNextPictureTag);
        mTagList.put(mNextPictureTag, mNextPictureTag);
        mVisiblePictureCount++;
        mAddedPictureCount++;
        String photoNumberFormat=getResources().getString(R.string.total_photo_numbers);
		String numbers=String.format(photoNumberFormat, mVisiblePictureCount);
		mPictureCountText.setText(numbers);
		addPicture(mAddPicture);
		// The argument is the local temp file path, which the upload task reads.
		new UpLoadPhotoTask().execute(photoUrl);
        
	}
	/**
	 * Wraps the thumbnail and the current badge in a new RelativeLayout stored in
	 * mAddPictureLayout and appends it to the row. The badge follows mDeleteMode, so a picture
	 * added in delete mode shows its badge at once. The margins are raw pixels, while the sizes
	 * are converted from dp.
	 */
	private void addPicture(ImageView image){
		
		mAddPictureLayout=new RelativeLayout(this);
		mWidth=DensityUtils.dp2px(this, 40.0f);
		mHeight=DensityUtils.dp2px(this, 40.0f);
        RelativeLayout.LayoutParams margins =new RelativeLayout.LayoutParams(mWidth, mHeight);
        margins.setMargins(10, 5, 0, 0);
        image.setLayoutParams(margins);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setPadding(3, 3, 3, 4);
        image.setBackgroundResource(R.drawable.add_photo_box);
        mAddPictureLayout.addView(image);
        mAddPictureLayout.addView(mDeleteView);
        mDeleteView.setBackgroundResource(R.drawable.delete_icon_a);
        RelativeLayout.LayoutParams badgeMargins =new RelativeLayout.LayoutParams(DensityUtils.dp2px(this, 10.0f),DensityUtils.dp2px(this, 10.0f));
        badgeMargins.setMargins(5, 0, 30, 30);
        mDeleteView.setLayoutParams(badgeMargins);
        mPictureLayout.addView(mAddPictureLayout);
        if(mDeleteMode == 0){ 
        	mDeleteView.setVisibility(View.GONE);
        }else{
        	mDeleteView.setVisibility(View.VISIBLE);
        }
	}
	 /**
	  * matches() needs the whole string to fit, so only exactly 11 digits starting with 1 pass:
	  * "12345678901" matches, "02345678901" and "1234567890" do not.
	  */
	 public static boolean isCellphone(String str) {  
		 Pattern pattern=Pattern.compile("1[0-9]{10}");
	        Matcher matcher=pattern.matcher(str);   
	       return matcher.matches();
	    }
	 /**
	  * Validates the form, makes sure a session exists, optionally asks about the profile, then
	  * starts the site-config task and the submit task.
	  */
	 private View.OnClickListener submitListener = new OnSingleClickListener() {
		
		@Override
		public void doOnClick(View v) {
			try {
				if(CommonUtils.checkNetworkState(InteractiveActivity.this)){
					
				// Any empty field, or a phone number that is not 11 digits starting with 1, leads
				// to the branch below. It toasts only the first problem, checked in the order
				// name, phone, phone format, topic, content.
				if(mStoryContent.getText()==null||(mInPutContentHidd.getText()).length()==0||mInputPhoneNumbers.getText().length()==0||mInputTopic.getText().length()==0||mInputName.getText().length()==0||mInputPhoneNumbers.getText().length()!=11||!isCellphone(mInputPhoneNumbers.getText().toString())||mInPutContentHidd.getText()==null||mInputPhoneNumbers.getText()==null||mInputTopic==null||mInputName.getText()==null||mInputPhoneNumbers.getText()==null)
				{
					if(mInputName.getText().length()==0||mInputName.getText()==null){
						Toast.makeText(InteractiveActivity.this, R.string.input_name, Toast.LENGTH_SHORT).show();
					}
					else if(mInputPhoneNumbers.getText().length()==0||mInputPhoneNumbers.getText()==null)
					{
						checkmsg(R.string.input_phone_number);
					}
					else if(isCellphone(mInputPhoneNumbers.getText().toString())==false)
					{
						checkmsg(R.string.error_phone_number);
					}
					else if(mInputTopic.getText().length()==0||mInputTopic.getText()==null)
					{
						Toast.makeText(InteractiveActivity.this, R.string.input_story_topic, Toast.LENGTH_SHORT).show();
					}
					else if(mInPutContentHidd.getText().length()==0||mInPutContentHidd.getText()==null)
					{
						Toast.makeText(InteractiveActivity.this, R.string.input_complete, Toast.LENGTH_SHORT).show();
					}
				}else {
					// Without a session id the login screen opens and nothing is submitted.
					if (AppContents.getUserInfo().getSessionId() != null
							&& AppContents.getUserInfo().getSessionId().length() > 0) {
						
						String updatePhoneNumbers =String.valueOf(mInputPhoneNumbers.getText());
						String updateInputName =String.valueOf(mInputName.getText());
						// If name and phone still equal the cached profile, the story is submitted
						// without asking. Otherwise mUpdateProfile records whether the user agreed
						// to push the new values to the profile.
						if( updatePhoneNumbers.equals(mTel)&&updateInputName.equals(mName))
						{
							mUpdateProfile=false;
							// Both tasks start together; GetInteractiveContentTask is the one that
							// waits for the uploads and submits.
							new GetInteractiveInfoTask().execute();
							new GetInteractiveContentTask().execute();
						}
						else
						{
				new AlertDialog.Builder(InteractiveActivity.this).setTitle(R.string.app_name)
				.setMessage(R.string.if_update)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						
					
						@Override
						public void onClick(DialogInterface dialog, int which) {

							mUpdateProfile=true;
							new GetInteractiveInfoTask().execute();
							new GetInteractiveContentTask().execute();
							dialog.dismiss();
						}
					})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mUpdateProfile=false;
						new GetInteractiveInfoTask().execute();
						Log.i("图片添加完成", "是真的额");
						new GetInteractiveContentTask().execute();
						dialog.dismiss();
					}
				}).show();
						}
					}
					else{
						Intent intent=new Intent();
						intent.setClass(InteractiveActivity.this, LoginActivity.class);
						
						startActivity(intent);
					}
				}
					
				}
				else{
					Toast.makeText(InteractiveActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();	
				
						}
				}
			 catch (SocketException e) {
				e.printStackTrace();
			}
			
			}
	};
	
	/**
	 * Toggles the hidden content editor: the first tap shows it, focuses it and opens the
	 * keyboard; the next tap hides the keyboard and the editor and restores the prompt hint.
	 */
	private View.OnClickListener inPutStoryContent = new OnSingleClickListener() {
		
		@Override
		public void doOnClick(View v) {
			if(mEditFlag==0){
				mInPutContentHidd.setVisibility(View.VISIBLE);
				mStoryContent.setHint(R.string.click_close_story_content);
				mInPutContentHidd.setFocusable(true);
				mInPutContentHidd.setFocusableInTouchMode(true);
				mInPutContentHidd.requestFocus();
				InputMethodManager inputManager = (InputMethodManager)mInPutContentHidd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(mInPutContentHidd, 0);
				mEditFlag=1;
			}
			else{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mInPutContentHidd.setVisibility(View.GONE);
				mStoryContent.setHint(R.string.click_input_story_content);
				mEditFlag=0;
			}
		}
		};
	/**
	 * The limit counts visible pictures, so a deleted picture frees a slot for a new one.
	 */
	private View.OnClickListener addLocalPictureListener = new OnSingleClickListener() { 
		
		@Override
		public void doOnClick(View v) {
			if(mVisiblePictureCount<6){
				Intent getImage = new Intent(Intent.ACTION_PICK);
		        getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		        startActivityForResult(getImage,ALBUM);
			}
			else{
				Toast.makeText(InteractiveActivity.this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
			}
		}
	};
	private View.OnClickListener addPhotographListener = new OnSingleClickListener() {
		
		@Override 
		public void doOnClick(View v) {
			if(mVisiblePictureCount<6){
				 // Kept in a field because the camera result arrives in onActivityResult, which
				 // must rebuild this same path.
				 mCameraUuid = UUID.randomUUID().toString();
				File tempFile = new File(Settings.TEMP_PATH,  mCameraUuid + PHOTO_TEMP_FILE);
	            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	            // EXTRA_OUTPUT makes the camera write the full image to the temp file instead of
	            // returning it in the intent.
	            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));  
	            startActivityForResult(intent, CAMERA);
			}
			else{
				Toast.makeText(InteractiveActivity.this, R.string.max_photo_numbers, Toast.LENGTH_SHORT).show();
			}
			}
	};
	private View.OnClickListener deleteListener =new OnSingleClickListener() {
		
		@Override
		public void doOnClick(View v) {
			if(mTapDeletes){
		    	mVisiblePictureCount=mVisiblePictureCount-1;
		    	String photoNumberFormat=getResources().getString(R.string.total_photo_numbers);
				String numbers=String.format(photoNumberFormat,mVisiblePictureCount);
				mPictureCountText.setText(numbers);
				// The tag doubles as the mPictureLayouts index, because layouts are appended in tag
				// order. The container is emptied rather than removed so later indices stay valid.
				// mAddedPictureCount is left unchanged so the upload wait still expects this
				// picture's upload.
				mPictureLayouts.get((Integer)v.getTag()).removeAllViews();
				// Dropping the tag from mTagList is what keeps this picture out of the next
				// submit.
				mTagList.remove((Integer)v.getTag());
			}
		    else{
		    	mAddPicture.setOnClickListener(null);
		    }
			
		}
	};
	/**
	 * Submits the draft. A progress dialog is shown first; the background step waits for the
	 * uploads, saves the kept photos, posts the draft and, if asked, updates the profile. The
	 * result is true when the submit call returned a result.
	 */
	class GetInteractiveContentTask extends AsyncTask<Integer, Void, Boolean> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog=new ProgressDialog(InteractiveActivity.this);
			progressDialog.cancel();
			// Touching outside the dialog does not close it while submitting.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(getString(R.string.being_submitted));
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean bRet=false;
			// wait until every selected photo has finished uploading
			while(mPhotoCount != mAddedPictureCount){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
				// A new UUID per submit links the local draft row to its photo relation rows.
				mSubmitUuid = UUID.randomUUID().toString();
				
			if(mPicturePathMap != null){
				for (int i = 0; i < mAddedPictureCount; i++) 
				{
					if(mPicturePathMap.get(i) != null){

						for(int j=0;j<mAddedPictureCount;j++)
						{
					// mTagList maps each tag to itself, so this only checks that tag i is still
					// visible. Example: tags 0, 1 and 2 were added and 1 was deleted, so mTagList
					// is {0:0, 2:2} and rows are saved for pictures 0 and 2 only.
					if(mTagList.get(j)!=null&&mTagList.get(j)==i){
			try {
				NewsPhotoDao newsPhotoDao=new NewsPhotoDao(getHelper());
				NewsPhoto newsPhoto=new NewsPhoto();
				String photoUuid = UUID.randomUUID().toString();
					// Each kept picture is copied to the reserve folder under a new UUID, and the
					// local photo row points at that copy rather than the temp file.
					File reserveFile = new File(Settings.RESERVE_PATH, photoUuid + PHOTO_TEMP_FILE);
					String photoUrl=mPhotoUrlMap.get(i);
					FileUtils.copyFile(new File(mPicturePathMap.get(i)), reserveFile);
					mUploadFilePath.add(mPhotoUrlMap.get(i));
					 if(mJsonDataListPhotoDraft != null && photoUrl != null){
						// Builds a comma-separated list of full URLs, each being mFileServiceUrl
						// followed by the returned file path. Two photos give "base/a,base/b"; a
						// photo whose upload failed has none. It is reset to null after every
						// submit so a retry rebuilds it.
						mJsonDataListPhotoDraft = mJsonDataListPhotoDraft + "," + mFileServiceUrl + photoUrl;
					 }else if(photoUrl != null){
						mJsonDataListPhotoDraft = mFileServiceUrl + photoUrl;
					 }
					
					 Log.i("图片URL", ""+mFileServiceUrl);
					if(mUploadFilePath!=null&&mUploadFilePath.size()!=0){
						 newsPhoto.setPhotoUrl(reserveFile.getPath());
						 newsPhoto.setPhotoEntityID(photoUuid);
						// The order number is the tag, so gaps left by deleted pictures stay in
						// it.
						newsPhoto.setOrderNo(i);
						newsPhotoDao.createOrUpdate(newsPhoto);
						NewsPhotoRelationDao newsPhotoRelationDao = new NewsPhotoRelationDao(getHelper());
						// The relation carries the same id that the local draft row gets below.
						NewsPhotoRelation newsPhotoRelation = new NewsPhotoRelation(newsPhoto,mSubmitUuid+"");
						newsPhotoRelationDao.create(newsPhotoRelation);
					}
					
			} catch (SQLException e) {
				e.printStackTrace();
			}
						}
						}
					}
				}
			}
		
				InteractiveSubmitParam param =new InteractiveSubmitParam();
				String comment=String.valueOf(mInPutContentHidd.getText());
				String title=String.valueOf(mInputTopic.getText());
				String userTel=String.valueOf(mInputPhoneNumbers.getText());
				String userName=String.valueOf(mInputName.getText());
				// Local timestamp saved with the local copy of the draft.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			       String date = sDateFormat.format(new Date()); 
			     
				param.setOperationType(1);
				param.setRentCode(Settings.RENT_CODE);
				param.setTitle(title);
		        param.setComment(comment);  
		        param.setAccountType(0); 
		        param.setLogInName(AppContents.getUserInfo().getUserName());
		        param.setUserName(userName); 
		        param.setUserTel(userTel                );
		        // The session id is sent as SID, while the token field is left empty.
		        param.setSID(AppContents.getUserInfo().getSessionId());
		        param.setJsonDataListPhotoDraft(mJsonDataListPhotoDraft);
		        param.setToken("");
		        Log.i("setUserName", "" +userName);
		        Log.i("setUserTel", "" +userTel);
		        Log.i("setJsonDataListPhotoDraft", ""+mJsonDataListPhotoDraft);
				param.setLastUpdatePromgram(getString(R.string.last_dpdate_promgram));
				ApiAccessor accessor =new ApiAccessor(InteractiveActivity.this);
				// A null result counts as failure; no status field of the result is checked.
				InteractiveSubmitResult result = accessor.execute("http://news-host.example:9005/api/Mobile/SubmitDraft?format=xml",param,InteractiveSubmitResult.class);
				// The local draft row is written only after the server has answered.
				if (result != null) {
					try {
						DisposeNewsDao disposeNewsDao=new DisposeNewsDao(getHelper());
						DisposeNewsContent disposeNewsContent=new DisposeNewsContent();
						disposeNewsContent.setContent(comment);
						disposeNewsContent.setTitle(title);
						disposeNewsContent.setId(mSubmitUuid);
						disposeNewsContent.setPublishDateTime(date);
						disposeNewsDao.createOrUpdate(disposeNewsContent);
	                  Log.i("将爆料主题，内容，姓名与电话号码等存入本地", "存入成功");
						// The profile update is sent only when the user chose yes in the dialog.
						if(mUpdateProfile==true){
							InteractiveUpdateParam updateParam=new InteractiveUpdateParam();
							updateParam.setToken(AppContents.getUserInfo().getSessionId());
							updateParam.setPhone(userTel);
							updateParam.setUid(AppContents.getUserInfo().getUserName());
							Log.i("setPhone", ""+userTel);
							Log.i("setUid", ""+AppContents.getUserInfo().getUserName());
							JSONAccessor updateAccessor =new JSONAccessor(InteractiveActivity.this, 1);
						       InteractiveUpdateResult updateResult= updateAccessor.execute("http://api-host.example/api/User/UpdateFact",updateParam,InteractiveUpdateResult.class);
	                  if(updateResult!=null){
						       Log.i("报料更新接口", ""+updateResult.getState());
						       Log.i("报料更新接口", ""+updateResult.getMessage());
	                	  // State is compared as the string "true". The failure toast goes through
	                	  // runOnUiThread because this code runs off the UI thread.
	                	  if(!"true".equals(updateResult.getState())){
	                		  runOnUiThread(new Runnable() {
	                			  @Override
	                			  public void run() {
	                				  Toast.makeText(InteractiveActivity.this, R.string.update_submit_failed, Toast.LENGTH_SHORT).show();
	                			  }
	                		  });
		              	}
		              	else{
		              		// On success the cached profile and mName/mTel are updated, so the
		              		// next submit with the same values skips the dialog.
		              		AppContents.getUserInfo().setTel(userTel);
		              		AppContents.getUserInfo().setRealName(userName);
		              		mName=AppContents.getUserInfo().getRealName();
							mTel=AppContents.getUserInfo().getTel();
		              	}
	                  }
	                  
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// True even when the local save threw SQLException or the profile update
					// failed, since neither of those changes the outcome.
					bRet=true;
				}
			
			return bRet;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result){
				Toast.makeText(InteractiveActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
				// Every key in mPicturePathMap, mTagList and mPhotoUrlMap is below
				// mAddedPictureCount, so this loop clears all of them.
				for(int i=0;i<mAddedPictureCount;i++)
				{
					if(mPicturePathMap.get(i)!=null)
					{
						mPicturePathMap.remove(i);
					}
					if(mTagList.get(i)!=null)
					{
						mTagList.remove(i);
					}
					if(mPhotoUrlMap.get(i)!=null)
					{
						mPhotoUrlMap.remove(i);
					}
				}
				mInputTopic.setText("");
				mStoryContent.setText("");
				mInPutContentHidd.setText("");
				mPictureCountText.setText("");
				mPictureLayout.removeAllViews();
				mInPutContentHidd.setVisibility(View.GONE);
				mDeleteMode = 0;
				mVisiblePictureCount = 0;
				// Tags restart at 0 together with the emptied mPictureLayouts, which keeps tag and
				// list index equal.
				mNextPictureTag = 0;
				mEditFlag = 0;
				mAddedPictureCount = 0;
				mJsonDataListPhotoDraft = null;
				mPhotoCount = 0;
				String photoNumberFormat=getResources().getString(R.string.total_photo_numbers);
		    	String numbers=String.format(photoNumberFormat, mVisiblePictureCount);
		    	mPictureCountText.setText(numbers);
		    	mUploadFilePath.clear();
		    	mDeletePictures.clear();
		    	mPictureLayouts.clear();
			}else{
				Toast.makeText(InteractiveActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
				mJsonDataListPhotoDraft = null;
			}
		}
	}
	
	/**
	 * Uploads one file in three kinds of calls: operation 1 opens the file with its size and name,
	 * and the server returns a file id, block size, block count and starting block index;
	 * operation 3 sends each block in Base64; operation 4 closes the file and returns its path. It
	 * returns null if any call returns null or an exception occurs.
	 */
	class UpLoadPhotoTask extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {

			File file=new File(params[0]);
			String fileName=FileUtils.getFileFullNameByPath(file.getPath());
			ApiAccessor accessor =new ApiAccessor(InteractiveActivity.this);
			String uploadUrl="http://news-host.example:9008/api/FileService/FileUpload?format=xml";
			String fileUrl=null;
			FileUploadParam param=new FileUploadParam();
			
			param.setOperationType(1);
			param.setFileSize(file.length());
			param.setFileName(fileName);
			FileServiceStatusResult result=accessor.execute(uploadUrl,param,FileServiceStatusResult.class);
			Log.i("新建文件上传", ""+result);
			if(result==null){
				return fileUrl;
			}
			String fileId=result.getData().getFileId();
			int blockSize=result.getData().getBlockSize();
			int blockCount=result.getData().getBlockCount();
			
			// Sending starts at the block index the server reports.
			int k=result.getData().getBlockIndex();
			BufferedInputStream bis = null;
			try{
				bis=new BufferedInputStream(new FileInputStream(file));
				Base64Encoder base64Encoder =new Base64Encoder();
				
				// the block index only advances when a block was actually read and sent
				int i=k;
				while(i<blockCount)
				{
					int count = 0;
					byte[] data = new byte[blockSize];
					// A read may return fewer bytes than asked, so the loop keeps filling the
					// buffer until it is full or the file ends.
					while (true) {
						int readCount = bis.read(data, count, data.length - count);
						if (readCount != -1) {
							count += readCount;
							if (count >= data.length) {
								break;
								 }
							} else {
								break;
								 }
						 }
						// Example: a 2500-byte file with block size 1024 and block count 3 sends
						// two full blocks, then a block with 452 bytes read.
						if (count > 0) {
							FileUploadParam blockParam=new FileUploadParam();
							blockParam.setOperationType(3);
							blockParam.setFileId(fileId);
							blockParam.setBlockIndex(i);
							blockParam.setBlockSize(blockSize);
							blockParam.setData(base64Encoder.encode(data));
							FileServiceStatusResult blockResult = accessor.execute(uploadUrl, blockParam, FileServiceStatusResult.class);
							Log.i("上传数据",""+blockResult);
							if(blockResult==null){
								return fileUrl;
								}
							i++;

							}
					}
				}
			catch(Exception e){
				if (bis != null) {
					try {
						bis.close();
						 } catch (IOException e1) 
						 {
						 }
					}
				return fileUrl;
				}
				finally
			{
				if (bis != null) {
					try {
						bis.close();
						 } catch (IOException e) 
			{
			}
				}
				}
			// Runs only after every block was sent; the close reply carries the file path.
			FileUploadParam closeParam=new FileUploadParam();
			closeParam.setOperationType(4);
			closeParam.setFileId(fileId);
			FileServiceStatusResult closeResult=accessor.execute(uploadUrl, closeParam, FileServiceStatusResult.class);
			if(closeResult==null){
				return fileUrl;
			}
			fileUrl=closeResult.getData().getFileUrl();	
			return fileUrl;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mPhotoUrlMap.put(mPhotoCount, result);
			mPhotoCount = mPhotoCount+1;
			
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         if( (event.getAction() == MotionEvent.ACTION_DOWN)&&(getCurrentFocus()!=null) ) 
            {
                if(getCurrentFocus().getWindowToken()!=null)
                {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
             }
         }
         return super.onTouchEvent(event);
     }
	/**
	 * 获取爆料服务接口地址
	 * 
	 */
	private void getInteractiveInfo() {
		StaticAccessor accessor = new StaticAccessor(InteractiveActivity.this);
		NewsSite result =accessor.execute("http://news-host.example:9008/UserData/2147/Site.xml", null,NewsSite.class);
		if(result != null){
			mFileServiceUrl = result.getFileServiceUrl();
		}
		mFileServiceUrl="http://news-host.example:9008/UserData/2147/Site.xml";
		Log.i("tu p diz ", "xx"+mFileServiceUrl);
	}
	/**
	 * Loads the site config in the background and, when it arrives, replaces mFileServiceUrl with
	 * the file-service base that the submit prefixes to each photo path; otherwise the current
	 * value stays. It returns null and its onPostExecute does nothing more.
	 */
	class GetInteractiveInfoTask extends AsyncTask<String, Void, String> {
	
		@Override
		protected String doInBackground( String... params) {
	
			StaticAccessor accessor = new StaticAccessor(
					InteractiveActivity.this);
			NewsSite result = accessor.execute("http://news-host.example:9008/UserData/2147/Site.xml"
					, null, NewsSite.class);
			Log.i("InteractiveInfo", "xx"+result);
			if (result != null) {
				mFileServiceUrl = result.getFileServiceUrl();
				Log.i("InteractiveInfo", "xx"+result.getFileServiceUrl());
			}
			
	
			return null;
		}
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}
	
}
