package com.valbelia.dphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Two layers: the drawing bitmap holds the operations only, and the base bitmap holds the image
 * with that layer drawn over it. Both are rebuilt on every invalidate.
 */
class PhotoDrawCanvas 
{
	public interface EventListener
	{
		public void onUndoStatusChange(boolean enabled);
		public void onRedoStatusChange(boolean enabled);
	}
	
	// bitmap on which the final image from all operations is drawn
	private Bitmap mBaseBitmap;
	// canvas on which the final image from all operations is drawn
	private Canvas mBaseCanvas;
	// bitmap on which all drawing operations apply to
	private Bitmap mDrawingBitmap;
	// canvas on which all drawing operations apply to
	private Canvas mDrawingCanvas;
	// operation corresponding to the loaded image
	private ImageOperation mImageOperation;
	// list of all the applied operations
	private List<IOperation> mOperations;
	// list of the operation that are undone
	private Stack<IOperation> mRedoStack;
	// the imageview on which all parts are finally put up for user to see
	private ImageViewTouchDraw mImageView;
	// activity reference
	private Activity mActivity;
	
	private boolean mIsDirty;
	
	private EventListener mListener;
	
	public PhotoDrawCanvas(Activity activity, ImageViewTouchDraw iv, 
			SampledBitmap sampledBitmap)
	{
		mActivity = activity;
		mBaseBitmap = Bitmap.createBitmap(sampledBitmap.getWidth(), 
				sampledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		mDrawingBitmap = Bitmap.createBitmap(sampledBitmap.getWidth(), 
				sampledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		mBaseCanvas = new Canvas(mBaseBitmap);
		mDrawingCanvas = new Canvas(mDrawingBitmap);
		
		mOperations = new ArrayList<IOperation>();
		mRedoStack = new Stack<IOperation>();
		
		// Called before any operation is created; the returned instance is not kept.
		DrawingContext.getInstance(activity);
		mImageOperation = new ImageOperation(sampledBitmap.getBitmap());
		mImageView = iv;
		mImageView.setImageBitmap(mImageOperation.getBitmap());
		mIsDirty = false;
	}
	
	public boolean isDirty()
	{
		return mIsDirty;
	}
	
	public boolean save(String filename)
	{
		boolean retVal = false;
		// finally save the file
		OutputStream os = null;
		try 
		{
			os = new FileOutputStream(filename);
			// JPEG at quality 100. The dirty flag clears only when compress succeeds.
			retVal = mBaseBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			if(retVal == true)
			{
				mIsDirty = false;
				mActivity.invalidateOptionsMenu();
			}
		} 
		catch (IOException e) 
		{
			return false;
		}
		// try to close the stream
		try
		{
			// A failure while closing is ignored; the result depends only on compress.
			os.close();
		}
		catch(IOException ioe)
		{
		}
		
		return retVal;
	}
	
	public int getWidth()
	{
		return mBaseCanvas.getWidth();
	}
	
	public int getHeight()
	{
		return mBaseCanvas.getHeight();
	}
	
	public void clear()
	{
		mImageOperation.clear();
		mOperations.clear();
		mRedoStack.clear();
		invalidate();
	}
	
	// after changing the image
	protected void resetCanvas()
	{
		// Both layers are recreated at the modified image's size, and every operation, undone ones
		// included, gets the new matrix so a redo lands in the right place.
		Bitmap bmp = mImageOperation.getBitmap();
		mBaseBitmap = Bitmap.createBitmap(bmp.getWidth(), 
				bmp.getHeight(), Bitmap.Config.ARGB_8888);
		mDrawingBitmap = Bitmap.createBitmap(bmp.getWidth(), 
				bmp.getHeight(), Bitmap.Config.ARGB_8888);
		mBaseCanvas = new Canvas(mBaseBitmap);
		mDrawingCanvas = new Canvas(mDrawingBitmap);
		
		for(IOperation op : mOperations)
		{
			op.setExternalMatrix(mImageOperation.getCurrMatrix());
		}
		
		for(IOperation op : mRedoStack)
		{
			op.setExternalMatrix(mImageOperation.getCurrMatrix());
		}
	}
	
	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}
	
	public ImageOperation getImageOperation()
	{
		return mImageOperation;
	}
	
	public void undo()
	{
		// Precondition: canUndo(); on an empty list remove throws IndexOutOfBoundsException.
		IOperation op = mOperations.remove(mOperations.size()-1);
		op.undo();
		mRedoStack.push(op);

		mListener.onRedoStatusChange(true);
		if(mOperations.size() == 0)
			mListener.onUndoStatusChange(false);

		// Only the newest photo frame is enabled. Undoing it re-enables the most recent remaining
		// one.
		if(op instanceof PhotoFrameOperation)
		{
			for(int i = mOperations.size()-1; i >= 0; --i)
			{
				IOperation t = mOperations.get(i);
				
				if(t instanceof PhotoFrameOperation)
				{
					PhotoFrameOperation pfo = (PhotoFrameOperation)t;
					pfo.setEnabled(true);
					break;
				}
			}
		}
			
		mIsDirty = true;
		invalidate();
		mActivity.invalidateOptionsMenu();
	}
	
	public void redo()
	{
		// Precondition: canRedo(); pop throws EmptyStackException on an empty stack.
		IOperation op = mRedoStack.pop();
		op.redo();
		
		if(op instanceof PhotoFrameOperation)
		{
			// Runs before op is re-added, so only earlier frames are disabled and the redone frame
			// stays enabled.
			for(IOperation t : mOperations)
			{
				if(t instanceof PhotoFrameOperation)
				{
					PhotoFrameOperation pfo = (PhotoFrameOperation)t;
					pfo.setEnabled(false);
				}
			}	
		}
		
		mIsDirty = true;
		mOperations.add(op);
		mListener.onUndoStatusChange(true);
		if(mRedoStack.empty() == true)
			mListener.onRedoStatusChange(false);
		invalidate();
		mActivity.invalidateOptionsMenu();
	}
	
	public boolean canUndo()
	{
		return mOperations.size() > 0 ? true : false;
	}
	
	public boolean canRedo()
	{
		return mRedoStack.empty() == true ? false : true;
	}
	
	public void addOperation(IOperation op)
	{
		mOperations.add(op);
		mRedoStack.clear();
		mListener.onUndoStatusChange(true);
		mListener.onRedoStatusChange(false);
		mIsDirty = true;
		invalidate();
		mActivity.invalidateOptionsMenu();
	}
	
	public void addPhotoFrame(PhotoFrameType frameType)
	{
		// Earlier frames are disabled so only the newest frame is drawn.
		for(IOperation op : mOperations)
		{
			if(op instanceof PhotoFrameOperation)
			{
				((PhotoFrameOperation)op).setEnabled(false);
			}
		}
		
		PhotoFrameOperation op = new PhotoFrameOperation(mActivity, frameType);
		addOperation(op);
	}
	
	protected void invalidate()
	{
		// Can be called off the UI thread, and the view may only be touched on it. runOnUiThread
		// runs at once if already on the UI thread.
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				invalidateImpl();
			}			
		});
	}
	
	protected void invalidateImpl()
	{
		// has image been modified, if yes then we need to regenerate the own image bitmap
		if(mImageOperation.isImageModified() == true)
		{
			resetCanvas();
		}
		
		// now re-draw the operations on the base canvas
		mBaseCanvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
		mImageOperation.draw(mBaseCanvas);
		
		// draw all the operations one by one
		mDrawingCanvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
		for(IOperation op : mOperations)
		{
			Matrix mat = op.getExternalMatrix();
			// save/restore keeps each operation's matrix from carrying over to the next one.
			mDrawingCanvas.save();
			if(mat != null)
			{
				mDrawingCanvas.concat(mat);
			}
			op.draw(mDrawingCanvas);
			mDrawingCanvas.restore();
		}
		
		Paint bmpPaint = new Paint();
		bmpPaint.setAntiAlias(true);
		mBaseCanvas.drawBitmap(mDrawingBitmap, 0, 0, bmpPaint);
		
		// finally do the changes on the view
		if(mImageOperation.isImageModified() == true)
		{
			// A changed image gets a fresh display matrix; otherwise the current zoom and pan are
			// kept.
			mImageView.setImageBitmap(mBaseBitmap);
		}
		else
		{
			Matrix mat = mImageView.getDisplayMatrix();
			mImageView.setImageBitmap(mBaseBitmap, mat);
		}
		
		// now that the operation is done, 
		// set the changed flag to false
		if(mImageOperation.isImageModified() == true)
			mImageOperation.resetImageModified();
	}
}
