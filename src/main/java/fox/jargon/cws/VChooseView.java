/*
 * Shows a carousel of selectable sprites that lets the user step through poses, or backgrounds
 * when hosted by AChooseBackActivity, and writes each choice to ModelStore as it is shown. open
 * loads every sprite, fills the selectables array according to the unlock flags, restores the
 * stored choice and applies it. Touch callbacks (down, move, up, fling) switch the arrow art and
 * move selectableindx through prev, next or select. Each move ends in applyselectable, which
 * stores the choice, refreshes the decor overlay and updates the activity's breadcrumb. onDraw
 * layers everything in a fixed order, and close recycles every bitmap and clears the array.
 */
package fox.jargon.cws;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

/**
 * The choose screen view.
 */
public class VChooseView extends BaseView
{
   /**
    * Sprite shown in the frame; it is always selectables[selectableindx] once applyselectable has
    * run, and null before open and after close.
    */
   private Sprite currentselectable;
   /**
    * Position in selectables, kept between 0 and maxselectable inclusive by prev, next and select.
    */
   private int selectableindx;
   /**
    * Last valid index in selectables, not a count: 11 means twelve entries, 7 means eight.
    */
   private int maxselectable;
   /**
    * The header sprites are created here but hold no bitmap until open loads them.
    */
   private final Sprite chooseheaderchar = new Sprite.HeaderCharacter();
   private final Sprite chooseheaderback = new Sprite.HeaderBackground();
   /**
    * Points to either chooseheaderchar or chooseheaderback and is the one drawn.
    */
   private Sprite chooseheader;
   /**
    * Points to the normal or the selected arrow sprite, which down, move and up swap to show
    * pressed feedback.
    */
   private Sprite choosearrowleft;
   private Sprite choosearrowright;
   private final Sprite choosearrowleftN = new Sprite.ArrowLeftNormal();
   private final Sprite choosearrowleftS = new Sprite.ArrowLeftSelected();
   private final Sprite choosearrowrightN = new Sprite.ArrowRightNormal();
   private final Sprite choosearrowrightS = new Sprite.ArrowRightSelected();
   private final Sprite choosepostright = new Sprite.PostRight();
   private final Sprite choosepostleft = new Sprite.PostLeft();
   private final Sprite chooseframe = new Sprite.Frame();
   private final Sprite choosebranchright = new Sprite.BranchRight();
   private final Sprite choosebranchleft = new Sprite.BranchLeft();
   private final Sprite chooseiceberg  = new Sprite.Iceberg();
   private final Sprite choosemannyfront = new Sprite.DecorMannyFront();
   /**
    * Twelve slots are the most any mode uses; only indexes 0 to maxselectable are loaded and used
    * for a given screen.
    */
   private final Sprite[] selectables = new Sprite[12];
   
   // reuse this across multiple poses
   private final PoseManager decor = new PoseManager();
   
   /**
    * Creates the choose view.
    * @param context The context.
    * @param attrs The attributes.
    */
   public VChooseView(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
      // Starts with the character header; open swaps in the background header when the host is
      // AChooseBackActivity.
      chooseheader = chooseheaderchar;
   }
   
   @Override
   protected void onDraw(final Canvas canvas)
   {
      super.onDraw(canvas);

      // Only the pose chooser uses each sprite's own x; any other host reads x from integer
      // resources for the branches, frame and posts.
      final boolean ispose = (getContext() instanceof AChoosePoseActivity);
      
      canvas.drawBitmap(chooseiceberg.bitmap, chooseiceberg.x, chooseiceberg.y, paint);
      
      final Sprite currentdecor = decor.getPose();
      // A decor pose whose getEnabled returns false is drawn here, behind the branches and the
      // selectable; when it returns true it is drawn later, in front of the frame.
      if ( (currentdecor != null) && !decor.getEnabled() )
      {
         canvas.drawBitmap(currentdecor.bitmap, currentdecor.x, currentdecor.y, paint);
      }
      
      canvas.drawBitmap(choosebranchleft.bitmap, ispose ? choosebranchleft.x : getResources().getInteger(R.integer.choose_back_branchleft_x), choosebranchleft.y, paint);
      canvas.drawBitmap(choosebranchright.bitmap, ispose ? choosebranchright.x : getResources().getInteger(R.integer.choose_back_branchright_x), choosebranchright.y, paint);
      
      // Null before open has run, so the frame is drawn empty in that case.
      if (currentselectable != null)
      {
         canvas.drawBitmap(currentselectable.bitmap, currentselectable.x, currentselectable.y, paint);
      }
      
      canvas.drawBitmap(chooseframe.bitmap, ispose ? chooseframe.x : getResources().getInteger(R.integer.choose_back_frame_x), chooseframe.y, paint);
      
      if ( (currentdecor != null) && decor.getEnabled() )
      {
         canvas.drawBitmap(currentdecor.bitmap, currentdecor.x, currentdecor.y, paint);
      }
      
      // The arrows are hidden at the ends of the list: at index 0 there is no left arrow, and at
      // maxselectable there is no right arrow.
      final boolean showleft = selectableindx > 0;
      final boolean showright = selectableindx < maxselectable;
      
      canvas.drawBitmap(choosepostleft.bitmap, ispose ? choosepostleft.x : getResources().getInteger(R.integer.choose_back_postleft_x), choosepostleft.y, paint);
      canvas.drawBitmap(choosepostright.bitmap, ispose ? choosepostright.x : getResources().getInteger(R.integer.choose_back_postright_x), choosepostright.y, paint);
      
// You have to perform this decor BEFORE you draw the text
// there may be text over this
      if ( (selectableindx == 0) && (getContext() instanceof AChoosePoseActivity) )
      {
         // Drawn only for the first pose, after the posts and before the header and arrows, so
         // those stay on top.
         canvas.drawBitmap(choosemannyfront.bitmap, choosemannyfront.x, choosemannyfront.y, paint);
      }
      
      canvas.drawBitmap(chooseheader.bitmap, chooseheader.x, chooseheader.y, paint);
      
      if (showleft)
      {
         canvas.drawBitmap(choosearrowleft.bitmap, choosearrowleft.x, choosearrowleft.y, paint);
      }
      if (showright)
      {
         canvas.drawBitmap(choosearrowright.bitmap, choosearrowright.x, choosearrowright.y, paint);
      }
   }
   
   /**
    * Background bitmap id handed to BaseView.
    */
   @Override
   int getBackgroundDrawableID()
   {
      return  R.drawable.choose_image_bkgchoose;
   }
   
   /**
    * Vertical shift for the layout: 0 in landscape; in portrait it is minus half the bottom bar
    * height minus the full index bar height.
    */
   @Override
   int yoffset()
   {
      int o = 0;
      
      final boolean landscape = getWidth() > getHeight();
      if (!landscape)
      {
         // inJustDecodeBounds makes decodeResource fill in only outWidth and outHeight without
         // building a bitmap, so reading the sizes costs no pixel memory.
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
         options.inDither = false;
         
         BitmapFactory.decodeResource(getResources(), R.drawable.choose_image_botttombar, options);
         // Example: a bottom bar 100 px tall and an index bar 40 px tall give -50 and then -50 -
         // 40 = -90.
         o = -options.outHeight / 2;
         
         // The same options object is reused; outHeight is overwritten by this second decode.
         BitmapFactory.decodeResource(getResources(), R.drawable.choose_image_indexbar, options);
         o += -options.outHeight;
      }
      
      Log.d("CWS", "YOFFSET: " + o);
      
      return o;
   }
   
   @Override
   void open(final float vw, final float vh, final int scaletype)
   {
      // BaseView's setup runs first, before any sprite here is loaded.
      super.open(vw, vh, scaletype);
      
      // if we're configured for Background, swap out the text!
      if (getContext() instanceof AChooseBackActivity)
      {
         chooseheader = chooseheaderback;
      }
      
      // Sprites are loaded with the application context rather than the activity, while
      // getContext() is still used to tell which chooser hosts the view.
      Context applicationContext = getContext().getApplicationContext();
      
      // decorative elements
      decor.init(applicationContext);
      
      // set up your sprite elements
      chooseheaderback.load(applicationContext);
      chooseheaderchar.load(applicationContext);
      choosearrowleftN.load(applicationContext);
      choosearrowleftS.load(applicationContext);
      choosearrowrightN.load(applicationContext);
      choosearrowrightS.load(applicationContext);
      choosepostright.load(applicationContext);
      choosepostleft.load(applicationContext);
      chooseframe.load(applicationContext);
      chooseiceberg.load(applicationContext);
      choosebranchleft.load(applicationContext);
      choosebranchright.load(applicationContext);
      choosemannyfront.load(applicationContext);
      
      // Both arrows start in their normal art; down changes that only while a finger is on an
      // arrow.
      choosearrowleft = choosearrowleftN;
      choosearrowright = choosearrowrightN;
      
      // populate selectables
      
      final boolean pirateunlocked = ModelStore.getInstance().getPirateUnlocked();
      
      // When pirate is unlocked all twelve poses are listed in fixed order, so a pose's index
      // equals its number.
      if (pirateunlocked)
      {
         selectables[0] = new Sprite.Pose00();
         selectables[1] = new Sprite.Pose01();
         selectables[2] = new Sprite.Pose02();
         selectables[3] = new Sprite.Pose03();
         selectables[4] = new Sprite.Pose04();
         selectables[5] = new Sprite.Pose05();
         selectables[6] = new Sprite.Pose06();
         selectables[7] = new Sprite.Pose07();
         selectables[8] = new Sprite.Pose08();
         selectables[9] = new Sprite.Pose09();
         selectables[10] = new Sprite.Pose10();
         selectables[11] = new Sprite.Pose11();

         maxselectable = 11;
      }
      else
      {
         // load the base items
         maxselectable = 0;
         // When pirate is locked, mandatory poses always appear and optional ones are packed in
         // without gaps, so a pose's index can be lower than its number.
         selectables[0] = new Sprite.Pose00();
         // After Pose02 is placed maxselectable is 2, and each later pre-increment both picks the
         // next free slot and moves the end marker.
         selectables[1] = new Sprite.Pose01(); maxselectable++;
         selectables[2] = new Sprite.Pose02(); maxselectable++;
         
         // add only the poses that are unlocked
         if (ModelStore.getInstance().getScratUnlocked()) {selectables[++maxselectable] = new Sprite.Pose03();}
         selectables[++maxselectable] = new Sprite.Pose04();
         if (ModelStore.getInstance().getPeachesUnlocked()) {selectables[++maxselectable] = new Sprite.Pose05();}
         if (ModelStore.getInstance().getLouisUnlocked()) {selectables[++maxselectable] = new Sprite.Pose06();}
         // Example with every optional pose locked: Pose04 lands at 3, Pose07 at 4, Pose10 at 5
         // and Pose11 at 6, leaving maxselectable at 6.
         selectables[++maxselectable] = new Sprite.Pose07();
         if (ModelStore.getInstance().getGuttUnlocked()) {selectables[++maxselectable] = new Sprite.Pose08();}
         if (ModelStore.getInstance().getSquintUnlocked()) {selectables[++maxselectable] = new Sprite.Pose09();}
         selectables[++maxselectable] = new Sprite.Pose10();
         selectables[++maxselectable] = new Sprite.Pose11();
      }
   
      // This runs after the pose list is built and overwrites slots 0 to 7; slots 8 to 11 keep the
      // pose sprites created above, but they are past maxselectable, so they are neither loaded
      // nor shown, and close recycles them with the rest.
      if (getContext() instanceof AChooseBackActivity)
      {
         // the background chooser uses its own set of selectables
         selectables[0] = new Sprite.BackStyle00();
         selectables[1] = new Sprite.BackStyle01();
         selectables[2] = new Sprite.BackStyle02();
         selectables[3] = new Sprite.BackStyle03();
         selectables[4] = new Sprite.BackStyle04();
         selectables[5] = new Sprite.BackStyle05();
         selectables[6] = new Sprite.BackStyle06();
         selectables[7] = new Sprite.BackStyle07();

         maxselectable = 7;
      }
      
      // Loads only the reachable range; slots above maxselectable are left as they are.
      for (int i = 0; i <= maxselectable; i++)
      {
         selectables[i].load(applicationContext);
      }
      
      // restore the pose state
      selectableindx = 0;
      restoreselectableindex();
      // Applying at once shows the restored item, writes it back to ModelStore and updates the
      // breadcrumb.
      applyselectable();
   }

   @Override
   void down(final int x, final int y)
   {
      // The normal arrow sprites give the hit area for both the normal and the selected art.
      if (choosearrowleftN.hitTest(x, y))
      {
         choosearrowleft = choosearrowleftS;
      }
      else if (choosearrowrightN.hitTest(x, y))
      {
         choosearrowright = choosearrowrightS;
      }
   }
   
   @Override
   void move(final int x, final int y)
   {
      // If the finger slides off an arrow, it goes back to normal art, so releasing elsewhere does
      // not step the list.
      if (!choosearrowleftN.hitTest(x, y))
      {
         choosearrowleft = choosearrowleftN;
      }
      if (!choosearrowrightN.hitTest(x, y))
      {
         choosearrowright = choosearrowrightN;
      }
   }
   
   /**
    * Set only for the length of a fling call; up skips the tap branch while it is true and always
    * clears it before returning.
    */
   private boolean flinging;
   @Override
   void up(final int x, final int y)
   {
      // Releasing on an arrow resets its art and steps one place; prev and next ignore a step past
      // either end.
      if (choosearrowleftN.hitTest(x, y))
      {
         choosearrowleft = choosearrowleftN;
         
         prev();
      }
      else if (choosearrowrightN.hitTest(x, y))
      {
         choosearrowright = choosearrowrightN;
         
         next();
      }
      else if (!flinging && (currentselectable != null) && currentselectable.hitTest(x, y) && currentselectable.visible)
      {
         currentselectable.visible = false;
         SoundPlayer.getInstance().play(SoundPlayer.next);
         
         // Assumes the host is an AChooseActivity; the cast fails for any other context.
         final AChooseActivity chooseactivity = (AChooseActivity)getContext();
         chooseactivity.onTouch(this, null);
         chooseactivity.next(this);
      }
      
      flinging = false;
   }
   
   @Override
   void fling(final int direction)
   {
      // The switch dispatches FLING_LEFT to next and FLING_RIGHT to prev.
      flinging = true;
      
      // A left fling steps forward and a right fling steps back. Any other value is ignored.
      switch (direction)
      {
         case FLING_LEFT:
            next();
            break;
            
         case FLING_RIGHT:
            prev();
            break;
            
         default:
            break;
      }
      
      flinging = false;
   }
   
   @Override
   void close()
   {
      // Index and current sprite are reset first, so nothing points into the array while it is
      // being cleared.
      selectableindx = 0;
      currentselectable = null;
      
      // Walks all twelve slots, not just up to maxselectable, so pose sprites left above a
      // background list are recycled as well.
      for (int i = 0; i < selectables.length; i++)
      {
         if (selectables[i] != null)
         {
            selectables[i].recycle();
         }
         selectables[i] = null;
      }
      
      choosearrowrightN.recycle();
      choosearrowrightS.recycle();
      choosearrowleftN.recycle();
      choosearrowleftS.recycle();
      chooseheaderback.recycle();
      chooseheaderchar.recycle();
      choosepostright.recycle();
      choosepostleft.recycle();
      chooseframe.recycle();
      chooseiceberg.recycle();
      choosebranchleft.recycle();
      choosebranchright.recycle();
      choosemannyfront.recycle();
      // The decor poses are released along with the fixed sprites; the next open calls decor.init
      // again.
      decor.release();
      
      // The arrow pointers are cleared; open sets them again before they are used.
      choosearrowright = null;
      choosearrowleft = null;
      
      // BaseView's teardown runs last, after this view's own bitmaps are gone.
      super.close();
   }
   
   private void prev()
   {
      // Example: at index 0 the decrement gives -1, which is clamped back to 0 with no sound and
      // no apply, so hitting the end is silent.
      selectableindx--;
      if (selectableindx < 0)
      {
         selectableindx = 0;
      }
      else
      {
         SoundPlayer.getInstance().play(SoundPlayer.tool);
         applyselectable();
      }
   }
   
   private void next()
   {
      // At maxselectable the increment overshoots and is clamped back with no sound and no apply;
      // otherwise the new item plays the tool sound and is applied.
      selectableindx++;
      if (selectableindx > maxselectable)
      {
         selectableindx = maxselectable;
      }
      else
      {
         SoundPlayer.getInstance().play(SoundPlayer.tool);
         applyselectable();
      }
   }
   
   /**
    * Sets the index from outside, for example from a breadcrumb. An out-of-range value is clamped
    * but nothing is applied or redrawn; an in-range value is applied and a redraw is posted.
    */
   void select(final int i)
   {
      selectableindx = i;
      if (selectableindx < 0)
      {
         selectableindx = 0;
      }
      else if (selectableindx > maxselectable)
      {
         selectableindx = maxselectable;
      }
      else
      {
         applyselectable();
         postInvalidate();
      }
   }
   
   private void restoreselectableindex()
   {
      // The default is 0, which stays in place whenever the stored resource matches no case below.
      selectableindx = 0;
      
      final boolean pirateunlocked = ModelStore.getInstance().getPirateUnlocked();

      if (getContext() instanceof AChoosePoseActivity)
      {
         // With optional poses packed in, position no longer equals pose number, so the stored
         // colored resource is mapped to its choose drawable and then looked up by drawable id.
         if (!pirateunlocked)
         {
            // convert set Pose bases on that instance
            // stinks to map all this, but they can be configured at runtime
            // and the array will only contain a subset of this
            
            int choosepose = 0;
            final int pose = ModelStore.getInstance().getPoseColoredRes();
            switch (pose)
            {
               case R.drawable.pose_c_00:
                  choosepose = R.drawable.choose_pose_00;
                  break;
               case R.drawable.pose_c_01:
                  choosepose = R.drawable.choose_pose_01;
                  break;
               case R.drawable.pose_c_02:
                  choosepose = R.drawable.choose_pose_02;
                  break;
               case R.drawable.pose_c_03:
                  choosepose = R.drawable.choose_pose_03;
                  break;
               case R.drawable.pose_c_04:
                  choosepose = R.drawable.choose_pose_04;
                  break;
               case R.drawable.pose_c_05:
                  choosepose = R.drawable.choose_pose_05;
                  break;
               case R.drawable.pose_c_06:
                  choosepose = R.drawable.choose_pose_06;
                  break;
               case R.drawable.pose_c_07:
                  choosepose = R.drawable.choose_pose_07;
                  break;
               case R.drawable.pose_c_08:
                  choosepose = R.drawable.choose_pose_08;
                  break;
               case R.drawable.pose_c_09:
                  choosepose = R.drawable.choose_pose_09;
                  break;
               case R.drawable.pose_c_10:
                  choosepose = R.drawable.choose_pose_10;
                  break;
               case R.drawable.pose_c_11:
                  choosepose = R.drawable.choose_pose_11;
                  break;
               default:
                  break;
            }
            
            // Example: if Scrat is locked and the stored pose is pose_c_04, choose_pose_04 is
            // found at index 3, not 4. If it is not found, the index stays 0.
            for (int i = 0; i <= maxselectable; i++)
            {
               if (selectables[i].getDrawableId() == choosepose)
               {
                  selectableindx = i;
                  break;
               }
            }
         }
         else 
         {
            // With pirate unlocked the array holds every pose in order, so the pose number is used
            // as the index directly.
            switch (ModelStore.getInstance().getPoseColoredRes())
            {
               case R.drawable.pose_c_00:
                  selectableindx = 0;
                  break;
               case R.drawable.pose_c_01:
                  selectableindx = 1;
                  break;
               case R.drawable.pose_c_02:
                  selectableindx = 2;
                  break;
               case R.drawable.pose_c_03:
                  selectableindx = 3;
                  break;
               case R.drawable.pose_c_04:
                  selectableindx = 4;
                  break;
               case R.drawable.pose_c_05:
                  selectableindx = 5;
                  break;
               case R.drawable.pose_c_06:
                  selectableindx = 6;
                  break;
               case R.drawable.pose_c_07:
                  selectableindx = 7;
                  break;
               case R.drawable.pose_c_08:
                  selectableindx = 8;
                  break;
               case R.drawable.pose_c_09:
                  selectableindx = 9;
                  break;
               case R.drawable.pose_c_10:
                  selectableindx = 10;
                  break;
               case R.drawable.pose_c_11:
                  selectableindx = 11;
                  break;
            }
         }
      }
      else
      {
         // Any host that is not the pose chooser is treated as the background chooser; background
         // positions never shift, so the stored resource maps straight to an index.
         switch (ModelStore.getInstance().getBackColoredRes())
         {
            case R.drawable.back_c_00:
               selectableindx = 0;
               break;
            case R.drawable.back_c_01:
               selectableindx = 1;
               break;
            case R.drawable.back_c_02:
               selectableindx = 2;
               break;
            case R.drawable.back_c_03:
               selectableindx = 3;
               break;
            case R.drawable.back_c_04:
               selectableindx = 4;
               break;
            case R.drawable.back_c_05:
               selectableindx = 5;
               break;
            case R.drawable.back_c_06:
               selectableindx = 6;
               break;
            case R.drawable.back_c_07:
               selectableindx = 7;
               break;
         }
      }
   }
   
   private void applyselectable()
   {
      // The index must already be within 0..maxselectable; applyselectable does no bounds check of
      // its own.
      currentselectable = selectables[selectableindx];
      
      // always purge
      decor.release();
      
      if (getContext() instanceof AChoosePoseActivity)
      {
         // Pose storage is keyed by the sprite's drawable id, not by index, because the same pose
         // can sit at different indexes depending on which poses are unlocked.
         final int choose = selectables[selectableindx].getDrawableId();
         
         // Each pose stores a matching colored and outline resource pair so the two always agree.
         switch (choose)
         {
            case R.drawable.choose_pose_00:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_00);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_00);
               break;
            case R.drawable.choose_pose_01:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_01);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_01);
               break;
            case R.drawable.choose_pose_02:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_02);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_02);
               break;
            case R.drawable.choose_pose_03:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_03);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_03);
               break;
            case R.drawable.choose_pose_04:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_04);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_04);
               break;
            case R.drawable.choose_pose_05:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_05);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_05);
               break;
            case R.drawable.choose_pose_06:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_06);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_06);
               break;
            case R.drawable.choose_pose_07:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_07);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_07);
               break;
            case R.drawable.choose_pose_08:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_08);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_08);
               break;
            case R.drawable.choose_pose_09:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_09);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_09);
               break;
            case R.drawable.choose_pose_10:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_10);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_10);
               break;
            case R.drawable.choose_pose_11:
               ModelStore.getInstance().setPoseColoredRes(R.drawable.pose_c_11);
               ModelStore.getInstance().setPoseOutlineRes(R.drawable.pose_o_11);
               break;
         }
         
         // set the decor overlay for this pose
         decor.selectPose(choose);
      }
      else
      {
         // Background positions are fixed, so the index alone decides which colored and outline
         // pair is stored.
         switch (selectableindx)
         {
            case 0:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_00);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_00);
               break;
            case 1:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_01);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_01);
               break;
            case 2:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_02);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_02);
               break;
            case 3:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_03);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_03);
               break;
            case 4:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_04);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_04);
               break;
            case 5:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_05);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_05);
               break;
            case 6:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_06);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_06);
               break;
            case 7:
               ModelStore.getInstance().setBackColoredRes(R.drawable.back_c_07);
               ModelStore.getInstance().setBackOutlineRes(R.drawable.back_o_07);
               break;
         }
      }
      
      final AChooseActivity chooseactivity = (AChooseActivity)getContext();
      // The breadcrumb receives the array index, so in the packed pose list it marks a position,
      // not a pose number.
      chooseactivity.selectbreadcrumb(selectableindx);
   }
}
