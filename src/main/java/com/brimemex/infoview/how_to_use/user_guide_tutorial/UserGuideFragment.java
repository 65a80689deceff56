/*
 * Shows a tutorial made of numbered PNG images read from storage, either as one static picture or
 * as a swipeable sequence with page indicators and configurable action buttons. onCreateView
 * builds the header and calls checkAndLoadUserGuide, which lists and orders the files through
 * getUserGuideImages and FileComparator, then sets up the single-image or multi-image layout. In
 * the multi-image case, flings and the buttons both go through onSwipeNextNavigation and
 * onSwipePrevNavigation. These share counter with setPager and load bitmaps on worker threads into
 * three rotating ImageViews. Moving past either end hands control to the host activity through
 * OnLoadFragment and marks the guide as displayed.
 */
package com.brimemex.infoview.how_to_use.user_guide_tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.brimemex.animations.fragments.BaseFragment;
import com.brimemex.appbehavior.AppCommonUI;
import com.brimemex.appbehavior.AppInfoManager;
import com.brimemex.appbehavior.CommonStringBehavior;
import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ExtraViewOnStart;
import com.brimemex.appbehavior.Target;
import com.brimemex.dataholders.BitmapsHolder;
import com.brimemex.graphics.ResourceManager;
import com.brimemex.history.listener.OnSaveHistoryListener;
import com.brimemex.history.pieces.InfoviewHistoryPiece;
import com.brimemex.infoview.extra.CustomAnimation;
import com.brimemex.modules.OnLoadFragment;
import com.brimemex.tablet_view.AppViewType;
import com.brimemex.utils.io.BitmapsManager;
import com.brimemex.utils.io.LogCatManager;
import com.brimemex.viewBehavior.ButtonBehavior;
import com.brimemex.views.NavigationBarFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.gastro.aga_clinical_guidelines.R;
import org.gastro.aga_clinical_guidelines.ResourceNotFoundOrCorruptListener;
import org.gastro.aga_clinical_guidelines.SplashScreenFragment;

public class UserGuideFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Fling limits in pixels and pixels per second, checked in MyGestureDetector.onFling against
	 * the two touch points and the horizontal velocity.
	 */
	private static final int SWIPE_MIN_DISTANCE = 270;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private LinearLayout layoutAdditionalButton;
	private LinearLayout layoutAdditionalButton2;
	private OnLoadFragment onLoadFragment;
	public final static int VISIBLE = View.VISIBLE;
	public final static int INVISIBLE = View.INVISIBLE;
	public final static int GONE = View.GONE;
	private UserGuideBehaviour userGuideBehaviour;
	private NavigationBarFragment navigationBar;
	private BitmapsHolder bitmapsHolder;
	/**
	 * One indicator view per image, index-aligned with userGuideImages; setPager marks the one at
	 * counter as active.
	 */
	private View[] currentPointer;
	private Context mainCtx;
	private ViewAnimator viewAnimatorUser;
	/**
	 * Target size passed to every synchronous load and background decode of a guide image.
	 */
	private final int requestedWidth = 500;
	private final int requestedHeight = 500;
	/**
	 * Three views reused in rotation: the initial fill and both swipe methods keep image n in slot
	 * n % 3, so image 4 shares slot 1 with image 1.
	 */
	private final ImageView[] imageViews = new ImageView[3];
	/**
	 * Index of the image on screen, from 0 to noOfImages - 1; both swipe methods move it by one
	 * and setPager reads it.
	 */
	private int counter;
	/**
	 * Set only when a non-null image array is found, so a null result leaves the earlier value in
	 * place.
	 */
	private int noOfImages;
	private File[] userGuideImages;
	private OnSaveHistoryListener historyListener;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;

	public UserGuideFragment() {
	}

	private void configureNavigationBar(View v) {

		// Rebuilt on each call, so a rotation gets a header bound to the newly inflated view.
		userGuideBehaviour = UserGuideBehaviour.getInstance();
		navigationBar = new NavigationBarFragment(userGuideBehaviour);
		navigationBar.onCreateView(getActivity(), v,
				R.id.userguideHeader);

	}

	/**
	 * Finds the images, reports a missing guide to the activity, then fills whichever layout the
	 * behaviour selects. Both onCreateView and a rotation rebuild call it, and each rebuild
	 * reloads the images from the first one.
	 */
	private void checkAndLoadUserGuide(View view){
		bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		// getUserGuideImages also stores its raw directory listing in this field; this assignment
		// replaces that listing with the filtered result, or null.
		this.userGuideImages = this.getUserGuideImages();
		if(userGuideImages != null)
			noOfImages = userGuideImages.length;
		// With a count of zero the activity is told the resource is missing, but execution
		// continues; the layout is filled only when the array has entries.
		if(noOfImages <= 0){
			resourceNotFoundListener.onResourceNotFoundOrCorrupt();	
		}
		if (userGuideImages != null && userGuideImages.length > 0) {
			// Orders by the numeric file name, so 10.png follows 9.png instead of coming before
			// 2.png as plain string order would.
			Arrays.sort(userGuideImages, new FileComparator());
			if(userGuideBehaviour.isSingleImageUserGuide()){
				configSingleImageGuide(view);
			}else{

				configMultiImageGuide(view);
				// Must run before startUserTour, which attaches the gestureListener created here
				// to the page layouts.
				gestureOperation();
				startUserTour(view);

			}
		}

	}

	private void configSingleImageGuide(View view){
		LinearLayout singleImage_ll = (LinearLayout) view.findViewById(R.id.singleImage_ll);
		singleImage_ll.setVisibility(View.VISIBLE);
		ImageView singleImageView = (ImageView)singleImage_ll.findViewById(R.id.singleImage);
		// Loaded synchronously on the calling thread, so the picture is in place before the view
		// is returned.
		singleImageView.setImageBitmap(bitmapsHolder.loadBitmapSynch(this.userGuideImages[0].getAbsolutePath(), requestedWidth, requestedHeight).getBitmap());
	}

	private void configMultiImageGuide(View view){
		this.layoutAdditionalButton = (LinearLayout) view.findViewById(R.id.layoutAdditionalButton);
		this.layoutAdditionalButton2 = (LinearLayout) view.findViewById(R.id.layoutAdditionalButton2);
		// One indicator slot per image; slot 0 is filled from the layout and slots 1 onward are
		// inflated in the loop below.
		this.currentPointer = new LinearLayout[userGuideImages.length];

		/*########get 3 imageviews in hand to display*/

		this.viewAnimatorUser = (ViewAnimator)view.findViewById(R.id.viewAnimatorUGuide);

		LinearLayout pager = (LinearLayout)view.findViewById(R.id.llPager);
		LinearLayout singleImage_ll = (LinearLayout) view.findViewById(R.id.singleImage_ll);
		this.currentPointer[0] = view.findViewById(R.id.user_guide_page_indicator);
		singleImage_ll.setVisibility(View.GONE);

		// The first three images are loaded into the three rotating views up front, as many of
		// them as there are.
		imageViews[0] = (ImageView)view.findViewById(R.id.user_guide_imageView1);
		imageViews[0].setImageBitmap(bitmapsHolder.loadBitmapSynch(
				userGuideImages[0].getAbsolutePath(), requestedWidth, requestedHeight).getBitmap());
		imageViews[1] = (ImageView)view.findViewById(R.id.user_guide_imageView2);
		if(noOfImages > 1)
			imageViews[1].setImageBitmap(bitmapsHolder.loadBitmapSynch(
					userGuideImages[1].getAbsolutePath(), requestedWidth, requestedHeight).getBitmap());
		imageViews[2] = (ImageView)view.findViewById(R.id.user_guide_imageView3);
		if(noOfImages > 2)
			imageViews[2].setImageBitmap(bitmapsHolder.loadBitmapSynch(
					userGuideImages[2].getAbsolutePath(), requestedWidth, requestedHeight).getBitmap());

		/*########*/

		for (int i = 1; i < noOfImages; i++) {
			if (this.userGuideImages[i] != null) {
				LayoutInflater inflaterRadioBtn = (LayoutInflater) this.mainCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without attaching so the pager's layout params are applied, then added
				// explicitly and remembered for setPager.
				View view_pager = inflaterRadioBtn.inflate(
						R.layout.ll_userguide_indicator, pager,
						false);
				pager.addView(view_pager);
				this.currentPointer[i] = view_pager;
			}
		}

		// Reset so that a rebuild after rotation restarts the tour at image 0, matching the three
		// views just reloaded from images 0 to 2.
		this.counter = 0;

		/*######Additional buttons (DONE or Skip) ###########*/
		if(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern())
			createAdditionalButtons();
		/*######*/

		setBackgroundImage(userGuideBehaviour.getBgImage(getResources().getConfiguration().orientation));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement all three interfaces; otherwise these casts throw
		// ClassCastException when the fragment attaches.
		onLoadFragment = (OnLoadFragment) activity;
		historyListener = (OnSaveHistoryListener) activity;
		this.resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.user_guide_layout, container, false);
		mainCtx = getActivity();
		AppCommonUI appCommonUI = AppCommonUI.getInstance();
		ExtraViewOnStart extraViewOnStart = appCommonUI.getDesignInformation().getExtraViewOnStart();

		configureNavigationBar(view);
		// Runs after configureNavigationBar because checkAndLoadUserGuide reads
		// userGuideBehaviour, which configureNavigationBar assigns.
		checkAndLoadUserGuide(view);

		RelativeLayout navigationBar = (RelativeLayout)view.findViewById(R.id.userguideHeader);
		// The header is hidden only on the first showing and only when the extra start view is
		// enabled.
		if(extraViewOnStart.isEnable() && AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern() ){
			navigationBar.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern();
		// Full screen applies only on the first showing; onPause reverses it whenever the
		// behaviour asks for full screen.
		if(userGuideBehaviour.isFullScreen() && AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern()){
			if(navigationBar!=null)
				navigationBar.hide();
			SplashScreenFragment.fullScreen(getActivity());
		}
		if(userGuideBehaviour.getBgColor() != null)
			ResourceManager.setDrawable(view, userGuideBehaviour.getBgColor());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Rebuilds the fragment's own root in place with the layout for the new orientation
		// instead of recreating the fragment.
		populateViewForOrientation(inflater, (ViewGroup) getView(), newConfig);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		
		// Checks only isFullScreen, so full screen is turned off on every pause, whether or not
		// onViewCreated turned it on.
		if(userGuideBehaviour.isFullScreen())
			SplashScreenFragment.disableFullScreen(getActivity());
	}

	private void populateViewForOrientation(LayoutInflater inflater,
			ViewGroup viewGroup, Configuration newConfig) {


		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// inflate with a root attaches the new layout to it and returns that root, so the
			// header and images are rebuilt inside the existing container.
			viewGroup.removeAllViews();
			View view = inflater.inflate(R.layout.user_guide_layout_land,
					viewGroup);

			configureNavigationBar(view);

			this.checkAndLoadUserGuide(view);

		} else {
			viewGroup.removeAllViews();
			View view = inflater.inflate(R.layout.user_guide_layout,
					viewGroup);

			configureNavigationBar(view);
			this.checkAndLoadUserGuide(view);

		}
	}

	@Override
	public void onClick(View v) {

	}

	private void createAdditionalButtons(){
		// Each configured button becomes a Button whose click goes to onAdditionalButtonEvent with
		// that button's target.
		ButtonBehavior[] additionalButtons = userGuideBehaviour.getAdditionalButtons();

		if(additionalButtons != null){
			for (int i = 0; i < additionalButtons.length; i++) {
				// A width of 0 with weight 1 makes the buttons in a row share its width equally.
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				param1.setMargins(5, 5, 5, 5);
				Button button = new Button(getActivity());
				button.setLayoutParams(param1);
				additionalButtons[i].apply(button);
				// Captured as final so that the click listener created in this pass keeps this
				// button's target.
				final Target target = additionalButtons[i].getTarget();
				button.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {


						onAdditionalButtonEvent((Button) v, target);


					}

				});
				// Buttons 0 and 1 go in the first row and buttons 2 and 3 in the second row, which
				// is shown only then; any further button is created but never added.
				if(i<2)
					layoutAdditionalButton.addView(button);
				else if(i<4){
					layoutAdditionalButton2.addView(button);
					layoutAdditionalButton2.setVisibility(View.VISIBLE);
				}

			}

		}

	}

	/*######Additional button events ###########*/
	private void onAdditionalButtonEvent(Button button,final Target target){

		// Targets 2001 and 1013 first try to step back and 1012 first tries to step forward; each
		// leaves the guide only when the step is refused at the first or last image.
		switch (target.getId()) {
		case 2001:
			if(!onSwipePrevNavigation(button)){
				onLoadFragment.onLoadFragment(2001);
				AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed();
			}
			break;
		case 1012:
			if(!onSwipeNextNavigation(button)){
				AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed();
				// On a tablet this fragment removes itself and loads screen 0 through screen 16.
				if(AppViewType.getInstance(getActivity()).isTabletModeActivated()){
					getFragmentManager().beginTransaction().remove(this).commit();
					onLoadFragment.onLoadFragment(16,0,"");
				}else{
					onLoadFragment.onLoadFragment(0);
				}
			}
			break;
		case 1013:
			if(!onSwipePrevNavigation(button)){
				onLoadFragment.onLoadFragment(7);
				AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed();
			}
			break;
		default:
			// Any other target leaves at once, whatever the current image.
			AppInfoManager.getInstance(getActivity()).setUserGuideHasBeenDisplayed();
			if(AppViewType.getInstance(getActivity()).isTabletModeActivated()){
				getFragmentManager().beginTransaction().remove(this).commit();
				onLoadFragment.onLoadFragment(16,target.getId(),target.getExtras());
			}else{
				onLoadFragment.onLoadFragment(target.getId(), target.getExtras());
			}
			break;
		}

	}

	private void gestureOperation(){
		// The detector decides swipes; the touch listener only forwards raw events to it and
		// returns its result.
		gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

		};
	}

	/*########start user tour ###########*/
	private void startUserTour(View v){
		// All three page layouts share one touch listener, so a swipe works on whichever page is
		// showing.
		LinearLayout user_guide_page1_linear_layout = (LinearLayout)v.findViewById(R.id.user_guide_page1_linear_layout);
		LinearLayout user_guide_page2_linear_layout = (LinearLayout)v.findViewById(R.id.user_guide_page2_linear_layout);
		LinearLayout user_guide_page3_linear_layout = (LinearLayout)v.findViewById(R.id.user_guide_page3_linear_layout);
		user_guide_page1_linear_layout.setOnTouchListener(gestureListener);
		user_guide_page1_linear_layout.setOnClickListener(this);

		user_guide_page2_linear_layout.setOnTouchListener(gestureListener);
		user_guide_page2_linear_layout.setOnClickListener(this);

		user_guide_page3_linear_layout.setOnTouchListener(gestureListener);
		user_guide_page3_linear_layout.setOnClickListener(this);
	}
	/*###### gesture engine ###########*/
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		public boolean onDoubleTap(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling that drifts more than 250 px vertically is not a horizontal swipe and is
				// ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// A leftward swipe goes forward: from x 600 to x 300 moves 300 px, which exceeds
				// 270, and at more than 200 px/s it calls onSwipeNextNavigation.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Passes the second button of the first row, whose label the swipe methods
					// update; getChildAt returns null when that row holds fewer than two buttons,
					// and the swipe methods skip relabelling a null button.
					if(layoutAdditionalButton != null)
						onSwipeNextNavigation((Button)layoutAdditionalButton.getChildAt(1));

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) 
				{
					if(layoutAdditionalButton != null)
						onSwipePrevNavigation((Button)layoutAdditionalButton.getChildAt(1));
				}

			}
			catch (Exception e){
				LogCatManager.printLog(e);
			}
			// Returns false whether or not a page turned.
			return false;
		}
	}

	/*###### pager view trigger ###########*/
	private void setPager(){
		// Every indicator is reset to passive before the one at counter is set active, so exactly
		// one shows as active.
		for(View v: this.currentPointer){
			v.setBackgroundResource(R.drawable.pager_indicator_passive);
		}
		this.currentPointer[this.counter].setBackgroundResource(R.drawable.pager_indicator_active);
	}


	/*###### swipe next onto the current index ###########*/
	private boolean onSwipeNextNavigation(final Button b){
		// Returns false only when already at the last image; callers use that to leave the guide.
		boolean visibleImage = true;
		this.viewAnimatorUser.setInAnimation(CustomAnimation.infromRightAnimation());
		this.viewAnimatorUser.setOutAnimation(CustomAnimation.outtoLeftAnimation());
		// With 4 images, moving forward is allowed from counters 0 to 2; at counter 3 nothing
		// moves.
		if (counter < (noOfImages - 1)) {
			this.viewAnimatorUser.showNext();
			// Counter advances on the UI thread before the worker starts, and the image and the
			// slot are read here once, so that a later swipe cannot move them.
			counter++;
			final File nextImage = userGuideNext();
			// The three ImageViews are reused in rotation by index mod 3. Moving to counter 2
			// fills slot (2+1)%3 = 0 with image 3.
			final int slot = (counter+1)%3;

			/*######preload the next image into the image view after the current one ###########*/
			new Thread(new Runnable() {

				@Override
				public void run() {
					if(nextImage!=null){
						final Bitmap b = BitmapsManager.decodeSampledBitmap(nextImage.getAbsolutePath(), requestedWidth, requestedHeight);
						imageViews[slot].post(new Runnable() {

							@Override
							public void run() {
								imageViews[slot].setImageBitmap(b);

							}
						});
					}

				}
			}).start();

			this.setPager();
			// Relabelling happens only on the first showing: before the last image the button
			// shows the second configured button's text, and on the last image it shows the done
			// title.
			if(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern() && b != null){
				if (counter < (noOfImages - 1) && userGuideBehaviour.getAdditionalButtons() != null) {
					b.setText(userGuideBehaviour.getAdditionalButtons()[1].getText());
				} else{
					b.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
				}
			}
		} else {
			visibleImage = false;
		}

		return visibleImage;
	}

	@Nullable
	private File userGuideNext(){
		File image = null;

		// Null when the current image is the last one, and the worker then skips decoding.
		if((this.counter+1)<noOfImages){
			image = this.userGuideImages[this.counter+1];
		}
		return image;
	}
	/*###### swipe back from the current index ###########*/
	private boolean onSwipePrevNavigation(final Button b){
		// Returns false only when already at the first image; callers use that to leave the guide.
		boolean visibleImage = true;

		this.viewAnimatorUser.setInAnimation(CustomAnimation.infromLeftAnimation());
		this.viewAnimatorUser.setOutAnimation(CustomAnimation.outtoRightAnimation());
		// At counter 0 nothing moves and the animator stays on its current child.
		if (counter > 0) {

			this.viewAnimatorUser.showPrevious();
			counter--;
			final File prevImage = userGuidePrevious();
			// Java's % keeps the dividend's sign, but an image is loaded only when counter is at
			// least 1, so (counter-1)%3 is then never negative and the absolute-value branch never
			// changes the result. With counter 1 it is slot 0; with counter 4 it is slot 0 again.
			final int slot = (counter-1)%3 < 0 ? (-((counter-1)%3)) : (counter-1)%3;

			/*######preload the previous image into the image view before the current one ###########*/
			new Thread(new Runnable() {

				@Override
				public void run() {
					if(prevImage!=null){
						final Bitmap b = BitmapsManager.decodeSampledBitmap(prevImage.getAbsolutePath(), requestedWidth, requestedHeight);
						imageViews[slot].post(new Runnable() {

							@Override
							public void run() {
								imageViews[slot].setImageBitmap(b);

							}
						});
					}

				}
			}).start();
			this.setPager();
			if(AppInfoManager.getInstance(getActivity()).isThisUserGuideFirstTern() && b != null){
				// Same rule as going forward: any image but the last shows the second configured
				// button's text, the last one the done title.
				if (counter < (noOfImages - 1) && userGuideBehaviour.getAdditionalButtons() != null) {

					b.setText(userGuideBehaviour.getAdditionalButtons()[1].getText());

				} else{

					b.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());

				}

			}
		} else {
			visibleImage = false;
		}

		return visibleImage;
	}

	@Nullable
	private File userGuidePrevious(){
		File image = null;

		// Null at counter 0, which means the worker started after stepping back to the first image
		// decodes nothing.
		if((this.counter-1)>=0){
			this.viewAnimatorUser.setInAnimation(CustomAnimation.infromLeftAnimation());
			this.viewAnimatorUser.setOutAnimation(CustomAnimation.outtoRightAnimation());
			image = this.userGuideImages[this.counter-1];

		}

		return image;
	}

	/*###### collects the user guide images named in the behaviour list and reports missing ones ###########*/
	private File[] getUserGuideImages() {
		StringBuilder sb = new StringBuilder();
		File[] userGuideImageMatches = null,userGuideImageResult = null;
		try {
			// Missing folder is reported, but listing continues; a null listing then throws inside
			// the loop and the catch returns null.
			File userGuideImg = new File(Constants.getUserGuideImagesPath());
			if(!userGuideImg.exists())
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();
			this.userGuideImages = userGuideImg.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					// Only names made entirely of digits with a .png extension are kept, such as
					// 7.png; the numeric sort later depends on this.
					return pathname.getName().matches("[\\d]+\\.png");
				}
			});

			// Result order follows this name list; a listed name with no matching file is skipped
			// and reported.
			ArrayList<String> imageList = UserGuideBehaviour.getMultiImageUserGuideList();
			userGuideImageMatches = new File[imageList.size()];
			int index = 0,j= 0,k= 0,position = 0;
			for (String imageName : imageList) {
				j=0;
				for (File imageFilePath : userGuideImages) {

					// replaceFirst strips the extension from the file's own name, which must then be
					// the listed name, whole: "3" matches "3.png" and not "13.png".
					if(imageFilePath.getName().replaceFirst("[.][^.]+$", "").equals(imageName)){
						userGuideImageMatches[index] = imageFilePath;
						break;
					}
					j++;
				}

				// j reaches the listing length only when the inner loop found no match: k counts
				// misses and sb collects the expected path of each one.
				if(j==userGuideImages.length){
					k++;
					sb.append(Constants.getUserGuideImagesPath()).append(File.separator).append(imageList.get(position)).append(".png").append("\n");
				} else {
					// index advances only on a match, so found files are packed at the front of
					// userGuideImageMatches with nulls after them.
					index++;
				}

				position++;

			}


			// Slots are sized to the names that were found. The copy below walks every slot of
			// userGuideImageMatches, including trailing nulls, and stops at the result's length. For
			// example, 5 names with 2 missing gives 3 slots filled from matches[0..2].
			userGuideImageResult = new File[imageList.size()-k];
			int i = 0;
			for (File file : userGuideImageMatches) {
				if(file!=null)
					userGuideImageResult[i] = file;
				i++;
			}

			
			// Missing files are reported together, one expected path per line, tagged with
			// Constants.USER_GUIDE.
			if(sb.toString()!=null && !sb.toString().equalsIgnoreCase("")){
				resourceNotFoundListener.onResourceNotFoundOrCorrupt(sb.toString(),Constants.USER_GUIDE);
			}
			
			// When every listed name is missing the result has length 0, so this index throws and
			// the catch returns null as well.
			if(userGuideImageResult[0] == null)
				userGuideImageResult = null;
			

		} catch (Exception e) {
			// Any failure while listing or matching makes the method return null, which
			// checkAndLoadUserGuide treats as no images.
			e.printStackTrace();
			userGuideImageResult = null;
		}

		return userGuideImageResult;
	}

	private class FileComparator implements Comparator<File> {

		@Override
		public int compare(File lhs, File rhs) {
			String lhsName = null,rhsName = null;
			try {
				lhsName = lhs.getName();
				rhsName = rhs.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Drops the extension; the digit-only filter keeps every name parseable as an int
			// here.
			lhsName = lhsName.substring(0, lhsName.lastIndexOf("."));
			rhsName = rhsName.substring(0, rhsName.lastIndexOf("."));
			// Numeric comparison: 2.png against 10.png compares 2 with 10 and returns -1.
			return (Integer.parseInt(lhsName) < (Integer.parseInt(rhsName))) ? -1
					: ((Integer.parseInt(lhsName) > (Integer.parseInt(rhsName))) ? 1 : 0);
		}

	}

	@Override
	public void saveInHistory() {
		// Records this screen in the activity's history under piece id 113.
		InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(113);
		historyListener.onSaveHistory(historyPiece);

	}
}
