/*
 * Hosts the photo editor: it decodes the image passed in the launching intent, wraps it in a
 * PhotoDrawCanvas and routes menu picks, view events and touch operations to that canvas. Drawing
 * tools are touch operations that call back on commit or cancel. On commit a fresh copy of the
 * tool is installed and the finished one goes onto the canvas. Crop, picture-in-picture and text
 * placement keep their pending operation in a field until the matching done or cancel callback.
 * Saving, undo, redo and the sketch and grayscale effects run in AsyncTasks that show a progress
 * indicator.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.valbelia.baf.AnalyticsUtils;
import com.valbelia.baf.BaseActivity;
import com.valbelia.baf.SizeSelectionDialog;

import java.io.File;

public class PhotoDrawActivity
	extends BaseActivity
	implements PhotoDrawView.EventListener, 
    PhotoDrawCanvas.EventListener,
    ITouchOperation.CommitOperationListener, ITouchOperation.CancelOperationListener 
{
	/**
	 * The canvas is only created when decoding succeeds, so it stays null after a fatal decode
	 * error.
	 */
	private PhotoDrawView mView;
	private PhotoDrawModel mModel;
	private PhotoDrawCanvas mCanvas;
	private MenuItem mSaveItem;
   private ShareActionProvider mShareActionProvider;
	/**
	 * Target of every save and share. It is chosen once in onCreate, so repeated saves overwrite
	 * the same file, and it stays null when decoding fails.
	 */
	private String mImageFilename;
	private String mOutFilename;
	private boolean mFileSaved;
	private boolean mPaused;
	/**
	 * The three pending positioning operations are non-null only while their mode is active.
	 * Switching to a different menu item, or finishing or cancelling that mode, sets them back to
	 * null.
	 */
	private CropSelectionOperation mCropSelOp;
	private PipScalePositionOperation mPipSelOp;
	private TextPositionOperation mTextPosOp;
	private boolean mFatal;
   /**
    * Id of the last options item handled by onOptionsItemSelected, or -1 before any. It decides
    * whether picking an item tears down the current mode.
    */
   private int mCurrMenu;

	public static final String PARAM_IMAGE_ID = "imageID";
	public static final String PARAM_IMAGE_FILE = "imageFile";

   private static final int INTER_AD_LAUNCH_COUNT = 3;
	// Interstitial ad
	private static final int INTER_AD_TIMER = 60000;
	private static final int INTER_AD_RETRY_TIMER = 10000;
	
	@Override
	public void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
		mFatal = false;
      mCurrMenu = -1;
		
		mView = (PhotoDrawView) addContentView(R.layout.dphoto);
		mView.setEventListener(this);
		
		mModel = new PhotoDrawModel(this);
		Bundle extras = getIntent().getExtras();
		long imageID = extras.getLong(PARAM_IMAGE_ID);
      mImageFilename = extras.getString(PARAM_IMAGE_FILE);
      Logger.d("Filename = %s", mImageFilename);
		// A false return means the image could not be decoded. In that case only the error dialog
		// is shown, and no canvas, output path or launch count is set up.
		if (mModel.setInputImage(imageID, mImageFilename) == false) {
			mFatal = true;
			Logger.d("Fatal error while decoding file %s", mImageFilename);
			showFatalError(R.string.error_invalid_file, null);
		} else {
			Logger.d("Calling setImage");
			SampledBitmap sbmp = mModel.getInputBitmap();
			mCanvas = new PhotoDrawCanvas(this, mView.getImageView(), sbmp);
			mCanvas.setEventListener(this);
			
			// If either original dimension exceeds what the model can save, the user is warned
			// that the saved image will be smaller.
			if ((mModel.getSaveBitmapWidth() < sbmp.getOrigWidth()) ||
			    (mModel.getSaveBitmapHeight() < sbmp.getOrigHeight())) {
			    // image is larger than what can be saved - warn the user
				 showLargeImageDialog();
			}
						
			File pdir = FileUtils.getPictureDirectory(this);
			// The generated name lives in the app's picture directory with a .jpg suffix, matching
			// the image/jpeg type later given to the media scanner.
			String filename = String.format("%s.jpg", FileUtils.genFilename("PhotoDraw"));
			File f = new File(pdir, filename);
			mOutFilename = f.getAbsolutePath();
			mFileSaved = false;
			
			// count launches
			final SharedPreferences pref = getSharedPreferences("photodraw_inter", MODE_PRIVATE);
			int launchCount = pref.getInt("launchCount", 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("launchCount", launchCount + 1);
			editor.commit();
			
			AnalyticsUtils.sendScreen(this, "/PhotoDraw");
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		mPaused = false;
		if (mFatal) {
		}
	}
	
	@Override
	public void onPause()
	{
		mPaused = true;
		super.onPause();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dphoto_menu, menu);
   
        // set up share action provider
        MenuItem item = menu.findItem(R.id.menu_share);
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();
        // Sharing saves the current canvas to the output file synchronously before the chosen app
        // reads it. Returning false leaves the provider's normal handling of the chosen target in
        // place.
        mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener(){
           @Override
           public boolean onShareTargetSelected(ShareActionProvider p, Intent intent) {
              mCanvas.save(mOutFilename);
              return false;
           }
        });
        // Set once here, because mOutFilename does not change after onCreate. It stays null when
        // the input image could not be decoded.
        if (mOutFilename != null) {
           setShareIntent(mOutFilename);
        }
      
        return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The save item is dimmed to alpha 100 of 255 and disabled until the canvas has unsaved
		// drawing.
		mSaveItem = menu.findItem(R.id.menu_save);
		if (isSaveEnabled()) {
			mSaveItem.getIcon().setAlpha(255);
			mSaveItem.setEnabled(true);
		} else {
			mSaveItem.getIcon().setAlpha(100);
			mSaveItem.setEnabled(false);
		}   
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bret = true;
		Logger.d("Inside onOptionsItemSelected");
		switch (item.getItemId()) {
			case R.id.menu_save:
			   Logger.d("Inside menu_save");
				new SaveTask().execute();
				break;
			case R.id.menu_reset:
            // Each mode item first discards any pending crop, picture-in-picture or text operation
            // and the active touch tool, but only when coming from a different item. Picking the
            // same item again keeps the current state.
            if (mCurrMenu != R.id.menu_reset) {
               mTextPosOp = null;
               mPipSelOp = null;
               mCropSelOp = null;
               mView.setTouchOperation(null);
               mView.showUndoRedo();
            }
				// Reset always clears the canvas and view, even when reset was already the last
				// item chosen.
				mCanvas.clear();
				mView.reset();
				break;
			case R.id.menu_drawing:
            if (mCurrMenu != R.id.menu_drawing) {
               mTextPosOp = null;
               mPipSelOp = null;
               mCropSelOp = null;
               mView.setTouchOperation(null);
				   mView.showDrawingMenu();
               mView.showUndoRedo();
            }
               
				break;
			case R.id.menu_edit_photo:
            if (mCurrMenu != R.id.menu_edit_photo) {
               mTextPosOp = null;
               mPipSelOp = null;
               mCropSelOp = null;
               mView.setTouchOperation(null);
               mView.showEditPhotoMenu();
               mView.showUndoRedo();
            }
				break;
			case R.id.menu_frames:
	         if (mCurrMenu != R.id.menu_frames) {
	            mTextPosOp = null;
	            mPipSelOp = null;
	            mCropSelOp = null;
	   			mView.setTouchOperation(null);
	   			mView.showPhotoFramesMenu();
               mView.showUndoRedo();
	         }
				break;
			case R.id.menu_pip:
            if (mCurrMenu != R.id.menu_pip) {
               mTextPosOp = null;
               mPipSelOp = null;
               mCropSelOp = null;
               mView.setTouchOperation(null);
            }
				// Picture-in-picture starts a two-step chain: image selection returns with
				// REQ_IMAGE_SEL, then onActivityResult opens PipImageActivity for cropping.
				Intent intent = new Intent(this, ImageSelectionActivity.class);
				intent.putExtra(ImageSelectionActivity.PARAM_PIP_SEL, true);
				startActivityForResult(intent, REQ_IMAGE_SEL);
			    break;
	      case R.id.menu_text:
	         if (mCurrMenu != R.id.menu_text) {
	            mTextPosOp = null;
	            mPipSelOp = null;
	            mCropSelOp = null;
	            mView.setTouchOperation(null);   
		      }
		      // The text mode always builds a new positioning operation, even when text was
		      // already selected. It uses the current view scale and bitmap bounds, and undo/redo
		      // stay hidden until text is done or cancelled.
		      mView.showTextMenu();
				mTextPosOp = new TextPositionOperation(this, mView.getScale(), mView.getBitmapRect());
				mView.setTouchOperation(mTextPosOp);
            mView.hideUndoRedo();
		      break;
			default:
				return super.onOptionsItemSelected(item);
		}
      // Not reached for items handled by the superclass, because the default case returns early,
      // so those items leave mCurrMenu unchanged.
      mCurrMenu = item.getItemId();
		return bret;
	}
	
	private void setShareIntent(String filename) {
	   Logger.d("Inside setShareIntent with filename %s", filename);
	   Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      // The shared stream is a file URI for the fixed output path, so share targets read whatever
      // was last saved there.
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filename)));
      intent.setType("image/*");
      
      // Only set when the menu has already created the provider.
      if (mShareActionProvider != null ) {
         Logger.d("Set Share Intent");
         mShareActionProvider.setShareIntent(intent);
      } 
	}
	
	private void showFatalError(int res, Exception e) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(res);
		b.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,	int which) {
						// TODO - do we finish activity here ?
						finish();
					}
                });
		// Back or a touch outside closes the editor too: it has no canvas to work on.
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		AlertDialog ad = b.create();
		ad.show();
		if (e != null) {
			Logger.printStackTrace(e);
		}
	}
	
	private class SaveTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			Logger.d("Inside SaveTask::onPreExecute");
			mView.showProgress();
			if (mSaveItem != null) {
				// Tints the save icon light gray while saving. onPostExecute removes the tint
				// whether the save succeeded or failed.
				mSaveItem.getIcon().setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN);
			}
		}
		@Override
		protected Boolean doInBackground(Void... args) {
			Logger.d("Inside SaveTask::doInBackground %s", mOutFilename);
			// Runs on the worker thread. The boolean result picks the success or failure toast in
			// onPostExecute.
			return mCanvas.save(mOutFilename);
		}
		@Override
		protected void onPostExecute(Boolean result) {
			Logger.d("Inside SaveTask::onPostExecute");
			mView.hideProgress();
			if (result) {
				// Success
				Logger.d("Save success %s", mOutFilename);
				Toast.makeText(PhotoDrawActivity.this, R.string.saved, Toast.LENGTH_LONG).show();
				// On success the file is registered with the media scanner so it shows up in
				// galleries, and mFileSaved is set.
				FileUtils.addToMediaScanner(PhotoDrawActivity.this, mOutFilename, "image/jpeg");
				mFileSaved = true;
			} else {
				// Failed
				Logger.d("Failed to save %s", mOutFilename);
				Toast.makeText(PhotoDrawActivity.this, R.string.save_failed, Toast.LENGTH_LONG).show();
			}
			if (mSaveItem != null) {
				mSaveItem.getIcon().setColorFilter(null);
			}			
		}
	}
	
	private boolean isSaveEnabled()
	{
		// no canvas exists when the input image could not be decoded
		return mCanvas != null && mCanvas.isDirty();
	}
	
	private void showLargeImageDialog() {
		SampledBitmap sbmp = mModel.getInputBitmap();
		int origWidth = sbmp.getOrigWidth();
		int origHeight = sbmp.getOrigHeight();
		int saveWidth = mModel.getSaveBitmapWidth();
		int saveHeight = mModel.getSaveBitmapHeight();
		// Computes w*h*3 / (1024*1024*8) with integer division. For example, 4000x3000 gives
		// 36000000 / 8388608 = 4.
		int origMegaPixel = (origWidth * origHeight * 3) / (1024 * 1024 * 8);
		int saveMegaPixel = (saveWidth * saveHeight * 3) / (1024 * 1024 * 8);
		
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		String fmt = getResources().getString(R.string.warn_large_image);
		String msg = String.format(fmt, origMegaPixel, origWidth, origHeight, saveMegaPixel, saveWidth, saveHeight);
		b.setMessage(msg);
		b.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
				}
            });
		AlertDialog ad = b.create();
		ad.show();
	}
	
	private static final int REQ_PIP_IMAGE = 1002;
	private static final int REQ_IMAGE_SEL = 1001;
	
	/**
	 * Central point for installing a touch tool: it becomes the view's active operation and
	 * reports commit and cancel back to this activity. A null argument just clears the view's
	 * operation.
	 */
	private void setupTouchOperation(ITouchOperation op) {
		mView.setTouchOperation(op);
		if (op != null) {
			op.setCommitOperationListener(this);
			op.setCancelOperationListener(this);
		}
	}
			
	/*****************************************************************************
	 * 	PhotoDrawView.EventListener implementation
	 ******************************************************************************/
	@Override
	public void onActionSelected(int action) 
	{
		if (action == ActionMenuView.ACTION_RECT) { // rectangle
			RectOperation op = new RectOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_FILLED_RECT) { // filled rectangle
			FilledRectOperation op = new FilledRectOperation(this);
			setupTouchOperation(op);		
		} else if (action == ActionMenuView.ACTION_OVAL) { // oval
			OvalOperation op = new OvalOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_FILLED_OVAL) { // filled oval
			FilledOvalOperation op = new FilledOvalOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_LINE) { // line
			LineOperation op = new LineOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_SMOOTH_CURVE) { // smooth drawing
			SmoothDrawOperation op = new SmoothDrawOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_FREEHAND_CURVE) { // free hand drawing
			FreeHandOperation op = new FreeHandOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_ERASER) { // eraser
			EraserOperation op = new EraserOperation(this);
			setupTouchOperation(op);
		} else if (action == ActionMenuView.ACTION_CROP) { // crop
			// Crop works in view coordinates bounded by the displayed bitmap rectangle. Undo/redo
			// are hidden until onCropImage or onCancelCrop.
			mCropSelOp = new CropSelectionOperation(this, mView.getBitmapRect());
			setupTouchOperation(mCropSelOp);
			mView.hideUndoRedo();
		} else if (action == ActionMenuView.ACTION_ROTATE) { // rotate
			// TODO - this runs in UI thread - we can use AsyncTask
			ImageOperation imgOp = mCanvas.getImageOperation();
			// Each rotate tap adds a 90-degree edit to the canvas history.
			ImageEditOperation rop = imgOp.rotate(90.0f);
			mCanvas.addOperation(rop);
		} else if (action == ActionMenuView.ACTION_SKETCH) { // sketch effect
			// 0.5 is passed through SketchTask to applySketchEffect as its threshold.
			new SketchTask().execute(0.5f);
		} else if (action == ActionMenuView.ACTION_ORIG_IMAGE) { // reset effect
			ImageOperation imgOp = mCanvas.getImageOperation();
			ImageEditOperation op = imgOp.resetImageEffect();
			mCanvas.addOperation(op);
		} else if (action == ActionMenuView.ACTION_GRAY) { // grayscale effect
			new GrayscaleTask().execute();
		} else if (action == ActionMenuView.ACTION_FRAME_RECT) {
			mCanvas.addPhotoFrame(PhotoFrameType.RECT);
		} else if (action == ActionMenuView.ACTION_FRAME_OVAL) {
			mCanvas.addPhotoFrame(PhotoFrameType.OVAL);
		} else if (action == ActionMenuView.ACTION_FRAME_STAR) {
			mCanvas.addPhotoFrame(PhotoFrameType.STAR);
		} else if (action == ActionMenuView.ACTION_FRAME_HEART) {
			mCanvas.addPhotoFrame(PhotoFrameType.HEART);
		} else if (action == ActionMenuView.ACTION_FRAME_CUT_RECT) {
			mCanvas.addPhotoFrame(PhotoFrameType.CUT_RECT);
		} else if (action == ActionMenuView.ACTION_PIP_TRANSPARENCY) { // pip transparency
	      // The dialog works in whole percent and the operation in a fraction. For example, a
	      // choice of 40 sets alpha 0.4, and alpha 0.75 opens the dialog at 75.
	      SizeSelectionDialog dialog = new SizeSelectionDialog(this);
	      dialog.setEventListener(new SizeSelectionDialog.EventListener(){
	         @Override
	         public void onSizeSelected(int size) {
	            mPipSelOp.setAlpha(size / 100.0f);
	         }
	      });
	      dialog.setSize((int)(mPipSelOp.getAlpha() * 100));
	      dialog.setRange(0, 100);
	      dialog.show();
		} else if (action == ActionMenuView.ACTION_PIP_GRAY) {
			mPipSelOp.setEffect(ImageEffect.GRAYSCALE);
		} else if (action == ActionMenuView.ACTION_PIP_SKETCH) {
			mPipSelOp.setEffect(ImageEffect.SKETCH);
		} else if (action == ActionMenuView.ACTION_PIP_ORIGINAL) {
			mPipSelOp.setEffect(ImageEffect.NONE);
		} else if (action == ActionMenuView.ACTION_PIP_ROTATE) { // pip rotate
			mPipSelOp.rotate(90.0f);		
		} else if (action == ActionMenuView.ACTION_TEXT_ROTATE) { // text rotate
         // Rotation is picked in whole degrees from 0 to 360. The current angle is truncated to an
         // int as the dialog's starting value.
         SizeSelectionDialog dialog = new SizeSelectionDialog(this);
         dialog.setTitle(R.string.sel_rotation);
         dialog.setEventListener(new SizeSelectionDialog.EventListener(){
            @Override
            public void onSizeSelected(int size) {
               mTextPosOp.rotate(size);
            }
         });
         dialog.setRange(0, 360);
         dialog.setSize((int)mTextPosOp.getAngle());
         dialog.show();
		}
	}
			
	@Override
	public void onEmoticonsSelected(EmoticonsType type) 	{
		DrawingContext dc = DrawingContext.getInstance(this);
		EmoticonsOperation op = new EmoticonsOperation(this, type);
		setupTouchOperation(op);
	}

	@Override
	public void onStampSelected(StampType type) {
		DrawingContext dc = DrawingContext.getInstance(this);
		StampOperation op = new StampOperation(this, type);
		setupTouchOperation(op);
	}
	
	@Override
	public void onCalloutSelected(CalloutType type, CalloutDir dir, boolean filled) {
		DrawingContext dc = DrawingContext.getInstance(this);
		CalloutOperation op = new CalloutOperation(this, type, dir, filled);
		setupTouchOperation(op);
	}
	
	/*****************************************************************************
	 * 	{@link ITouchOperation.CommitOperationListener} implementation
	 ******************************************************************************/
	@Override
	public void onCommitOperation(ITouchOperation op)
	{
		DrawingContext dc = DrawingContext.getInstance(this);
		// The replacement tool is installed before the finished one is handed to the canvas, so
		// the user can keep drawing with the same tool after each stroke or shape.
		ITouchOperation nop = op.createNew(this);
		setupTouchOperation(nop);
        mCanvas.addOperation(op);
	}
	/****************************************************************************

	 * 	CancelOperationListener implementation
	 ****************************************************************************/
	@Override
	public void onCancelOperation(ITouchOperation op) 	{
		// Cancelling only drops the active tool. Nothing is added to the canvas.
		mView.setTouchOperation(null);
	}
        
	/*****************************************************************************
	 * 	Undo / redo
	 ******************************************************************************/
	@Override
	public void onUndo() {
		// Undo and redo run on a worker thread behind a progress indicator. The canvas reports the
		// resulting state through onUndoStatusChange and onRedoStatusChange.
		new UndoTask().execute();
	}
	@Override
	public void onRedo() 	{
		new RedoTask().execute();
	}

   /* Crop Options */
	@Override
	public void onCropImage() {
		if (mCropSelOp != null) {
			// crop is done
			float scale = mView.getScale();
			RectF bmpRect = mView.getBitmapRect();
			// The selection is converted from view coordinates to bitmap coordinates using the
			// current scale and displayed bitmap rectangle before the crop edit is built.
			RectF cropRect = mCropSelOp.getCropRect(scale, bmpRect);
			ImageOperation imgOp = mCanvas.getImageOperation();
			ImageEditOperation op = imgOp.cropImage(cropRect);
			mCanvas.addOperation(op);
			mCropSelOp = null;
		    mView.setTouchOperation(null);		
		}
      // Undo/redo are shown again even when no crop was pending.
      mView.showUndoRedo();
	}
	
	@Override
	public void onCancelCrop() {
		mCropSelOp = null;
		mView.setTouchOperation(null);
      mView.showUndoRedo();
	}
	
	/* PIP Options */
	@Override
	public void onPipDone() {
		if (mPipSelOp != null) {
			float scale = mView.getScale();
			RectF bmpRect = mView.getBitmapRect();
			// The returned rectangle fixes both placement and size. For example, a 200x150
			// rectangle centred at (300,400) scales the bitmap to 200x150 and positions it at
			// (300,400).
			RectF rect = mPipSelOp.getPipRect(scale, bmpRect);
			Logger.printRect("onPipDone rect", rect);
			Logger.d("scale = %f", scale);
			Logger.printRect("bmpRect", bmpRect);
			Position pos = new Position(rect.centerX(), rect.centerY());
			Bitmap bmp = mPipSelOp.getBitmap();
			Logger.d("Place bmp of size %d x %d at %f, %f", 
					bmp.getWidth(), bmp.getHeight(), rect.centerX(), rect.centerY());
			bmp = Bitmap.createScaledBitmap(bmp, 
					(int)rect.width(), (int)rect.height(), false);
			PipOperation op = new PipOperation(bmp,	pos, mPipSelOp.getAlpha());
			mCanvas.addOperation(op);
			mPipSelOp = null;
			mView.setTouchOperation(null);
			mView.showNoMenu();
		} 
      mView.showUndoRedo();
	}

	@Override
	public void onCancelPipPlace() {
		mView.setTouchOperation(null);
		mView.showNoMenu();
		mPipSelOp = null;
      mView.showUndoRedo();
	}

	/* Text Options */
	@Override
	public void onTextDone() {
		if (mTextPosOp != null) {
			TextData textData = mTextPosOp.getTextData();
			// Null, empty or whitespace-only text adds nothing, but the text mode is still closed
			// below.
			if (textData != null && !textData.text.trim().equals("")) {
				Position pos = mTextPosOp.getPosition(mView.getScale(), mView.getBitmapRect());
				Logger.d("Place text at %f, %f", pos.getX(), pos.getY());
				TextOperation op = new TextOperation(this, textData, pos);
				// The angle chosen in the rotation dialog is carried onto the committed text.
				op.setRotation(mTextPosOp.getAngle());
				mCanvas.addOperation(op);
			}
		}
		mView.setTouchOperation(null);
		mView.showNoMenu();
      mView.showUndoRedo();
	}

	@Override
	public void onCancelTextPlace() {
		mView.setTouchOperation(null);
		mView.showNoMenu();
      mView.showUndoRedo();
	}
	
	@Override
	public void onFontChanged() {
		// Font and colour changes only reach a text operation that is being positioned. Otherwise
		// the drawing context alone holds the new values.
		if (mTextPosOp != null) {
			DrawingContext dc = DrawingContext.getInstance(this);
			mTextPosOp.setFont(dc.getFont(), dc.getFontStyle(), dc.getTextSize());
		}
	}

	@Override
	public void onColorChanged() {
		if (mTextPosOp != null) {
			DrawingContext dc = DrawingContext.getInstance(this);
			mTextPosOp.setColor(dc.getColor());
		}
	}
	

	/*****************************************************************************
	 * 	PhotoDrawCanvas.EventListener implementation
	 ******************************************************************************/
	@Override
	public void onUndoStatusChange(final boolean canUndo) {
		// Undo and redo run inside AsyncTask worker threads, so these status callbacks post to the
		// UI thread before touching the view's buttons.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (canUndo) {
					mView.enableUndo(true);
				} else {
					mView.enableUndo(false);
				}
			}
		});		
	}
	
	@Override
	public void onRedoStatusChange(final boolean canRedo) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (canRedo) {
					mView.enableRedo(true);
				} else {
					mView.enableRedo(false);
				}
			}
		});		
	}
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) 
	{
		if (reqCode == REQ_IMAGE_SEL && resultCode == RESULT_OK) {
			// First step of the picture-in-picture chain: the chosen file is forwarded to
			// PipImageActivity to pick the region.
			String imageFile = data.getExtras().getString(ImageSelectionActivity.PARAM_IMAGE_FILE);
			Intent intent = new Intent(this, PipImageActivity.class);
			Bundle b = new Bundle();
			b.putString(PipImageActivity.PARAM_IMAGE_FILE, imageFile);
			intent.putExtras(b);
			startActivityForResult(intent, REQ_PIP_IMAGE);
		} else if (reqCode == REQ_PIP_IMAGE && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String imageFile = extras.getString(PipImageActivity.PARAM_IMAGE_FILE);
			RectF cropRect = new RectF();
			cropRect.left = extras.getFloat(PipImageActivity.PARAM_LEFT);
			cropRect.top = extras.getFloat(PipImageActivity.PARAM_TOP);
			cropRect.right = extras.getFloat(PipImageActivity.PARAM_RIGHT);
			cropRect.bottom = extras.getFloat(PipImageActivity.PARAM_BOTTOM);
			int sampledSize = extras.getInt(PipImageActivity.PARAM_SAMPLED_SIZE);
			// The bitmap is decoded with the same sample size PipImageActivity used, so the
			// returned crop coordinates apply directly. They are truncated to ints; for example, a
			// left edge of 10.7 becomes 10.
			SampledBitmap sbmp = SampledBitmap.createFromFile(imageFile, sampledSize);
			Bitmap bmp = Bitmap.createBitmap(sbmp.getBitmap(), 
					(int)cropRect.left, (int)cropRect.top, 
					(int)cropRect.width(), (int)cropRect.height());
			Position pos = new Position(mCanvas.getWidth() / 2, mCanvas.getHeight() / 2);
			// Undo/redo stay hidden until onPipDone or onCancelPipPlace restores them.
			mPipSelOp = new PipScalePositionOperation(this, mView.getBitmapRect(), bmp);
			setupTouchOperation(mPipSelOp);
			mView.showPipMenu();
         mView.hideUndoRedo();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bret = false;
		// Back with unsaved changes asks for confirmation instead of closing. Every other key, or
		// back with a clean canvas, goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCanvas.isDirty()))
		{
			showExitConfirmation();
			bret = true;
		} else {
			bret = super.onKeyDown(keyCode, event);
		}
		return bret;
	}
	
	private void showExitConfirmation() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(R.string.exit_confirm);
		b.setPositiveButton(R.string.yes,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
					// Yes closes the editor without saving, and No just dismisses the dialog.
					finish();
				}
	        });
		b.setNegativeButton(R.string.no,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
				}
	        });
		AlertDialog ad = b.create();
		ad.show();		
	}
	
	private class RedoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mView.showProgress();
		}
		@Override
		protected Void doInBackground(Void... args) {
			mCanvas.redo();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mView.hideProgress();
		}
	}
	
	private class UndoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mView.showProgress();
		}
		@Override
		protected Void doInBackground(Void... args) {
			mCanvas.undo();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			mView.hideProgress();
		}
	}
	
	private class SketchTask extends AsyncTask<Float, Void, ImageEditOperation> {
		
		@Override
		protected void onPreExecute() {
			mView.showProgress();
		}
		@Override
		protected ImageEditOperation doInBackground(Float... args) {
			float th = args[0];
			ImageOperation imgOp = mCanvas.getImageOperation();
			// The effect is computed off the UI thread. The resulting edit is added to the canvas
			// in onPostExecute, back on the UI thread.
			return imgOp.applySketchEffect(th);
		}
		@Override
		protected void onPostExecute(ImageEditOperation gop) {
			mCanvas.addOperation(gop);
			mView.hideProgress();			
		}
	}
			
	private class GrayscaleTask extends AsyncTask<Void, Void, ImageEditOperation> {
		@Override
		protected void onPreExecute() {
			mView.showProgress();
		}
		@Override
		protected ImageEditOperation doInBackground(Void... args) {
			ImageOperation imgOp = mCanvas.getImageOperation();
			// As with the sketch effect, only the computation runs in the background, and the
			// canvas update happens in onPostExecute.
			return imgOp.applyGrayscaleEffect();
		}
		@Override
		protected void onPostExecute(ImageEditOperation gop) {
			mCanvas.addOperation(gop);
			mView.hideProgress();			
		}
	}
}
