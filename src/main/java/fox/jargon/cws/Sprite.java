/*
 * Loads images from app resources at fixed positions and answers touch hit tests against them.
 * Each concrete nested class supplies only a drawable ID and two integer resource IDs. The shared
 * load method decodes that drawable, reads the two integers as the top-left corner and caches a
 * bounding rectangle built from the corner and the bitmap's size. hitTest checks a point against
 * that cached rectangle, so it sees changes to position or size only after updateBounds runs. The
 * expected order is load before any use of bitmap, width or height, and recycle to release the
 * pixels, after which load must run again before the bitmap is used.
 */
package fox.jargon.cws;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Package-private base for every sprite below. Subclasses differ only in the three resource IDs
 * they return; loading, hit testing and recycling all live here. A new instance holds no bitmap
 * until load runs.
 */
abstract class Sprite {
    
    /**
     * Top-left corner and size in bitmap pixels. load fills x and y from integer resources and
     * width and height from the decoded bitmap. Callers may change these fields later, but the
     * hit-test rectangle follows only when updateBounds runs.
     */
    int x, y, width, height;
    /**
     * Null before load and again after recycle, so any code that reads it must allow for both
     * states.
     */
    Bitmap bitmap;
    /**
     * Starts true for each new sprite; no method in this class reads or changes it.
     */
    boolean visible = true;
    
    /**
     * Cached rectangle that hitTest reads. It is final, so the same Rect object is rewritten in
     * place on each load or updateBounds. Until one of those runs, it is all zeros, an empty
     * rectangle, so hitTest returns false for every point.
     */
    private final Rect bounds = new Rect();

    //instanciate the bitmap based on the resource id
    void load(Context context) {
        // Decode options are built fresh on each call, so repeated loads share no decoder state.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the density from the static display metrics in AppConstants. Those must be set
        // before any sprite loads, or this line throws NullPointerException.
        options.inDensity = AppConstants.displayMetrics.densityDpi;
        // With scaling off, the decoder keeps the image's own pixel dimensions. The width and
        // height read below, and so the hit rectangle, match the image file rather than a
        // density-adjusted size.
        options.inScaled = false;
        // Asks the decoder not to dither colours.
        options.inDither = false;
        // One Resources lookup serves the drawable decode and both integer reads below.
        final Resources resources = context.getResources();
        // getDrawableId is the subclass hook. decodeResource returns null when the resource cannot
        // be decoded, and then the getWidth call below throws NullPointerException before any
        // field after the bitmap is set.
        bitmap = BitmapFactory.decodeResource(resources, getDrawableId(), options);

        // The corner comes from plain integer resources with no density conversion, which matches
        // the unscaled bitmap size. getInteger throws Resources.NotFoundException when the ID does
        // not name an integer resource.
        x = resources.getInteger(getXId());
        y = resources.getInteger(getYId());
        // Size comes from the decoded bitmap, not from resources. Swapping the image file
        // therefore changes the drawn size and the hit area without touching any integer resource.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Same four assignments as updateBounds; right and bottom are exclusive edges. Example: x
        // 100, y 40 and a 64 by 32 bitmap give left 100, top 40, right 164 and bottom 72.
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
    }

    /**
     * Drawable to decode in load; each subclass returns a fixed R.drawable constant, and the
     * resource must decode as a bitmap.
     */
    abstract int getDrawableId();
    /**
     * Integer resource holding the left edge, read with getInteger in load.
     */
    abstract int getXId();
    /**
     * Integer resource holding the top edge, read the same way as the left edge.
     */
    abstract int getYId();
    
    /**
     * The parameters hide the x and y fields, so inside this method x and y are the tested point,
     * not the sprite's corner. The answer depends only on the cached rectangle; bitmap and visible
     * are not consulted.
     */
    boolean hitTest(int x, int y) {
        // Rect.contains counts the left and top edges as inside and the right and bottom edges as
        // outside, and returns false for an empty rectangle. With bounds 100, 40, 164, 72, the
        // points (100, 40) and (163, 71) hit, while (164, 50) and (120, 72) miss.
        return bounds.contains(x, y);
    }

    /**
     * Rebuilds the cached rectangle from the current fields. Run it after any change to x, y,
     * width or height, because hitTest does not read those fields. Example: moving x from 100 to
     * 120 on a 64-wide sprite keeps hits at 100 to 163 until this runs, then at 120 to 183.
     */
    void updateBounds() {
        // Uses the same formulas as load, so a sprite that is loaded and not moved gets an
        // identical rectangle here.
        bounds.left = x;
        bounds.top = y;
        bounds.right = x + width;
        bounds.bottom = y + height;
    }

    //recycles the bitmap
    void recycle() {
        // The null check makes a second call harmless, and it also lets recycle run on a sprite
        // that never loaded.
        if (bitmap != null) {
            // Bitmap.recycle frees the pixel memory; the Bitmap object cannot be drawn afterwards.
            bitmap.recycle();
            // Clearing the field lets later null checks see that no bitmap is held. x, y, width,
            // height and the hit rectangle keep their last values, so hitTest still answers as it
            // did before recycling.
            bitmap = null;
        }
    }
    
    /**
     * First of the decor sprites. Each Decor class uses its own drawable and its own pair of
     * position integers, so each one is placed independently of the others.
     */
    static class DecorCrashNeddie extends Sprite {
        /**
         * Called through the base class from load, never directly by this class.
         */
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorcrashneddie;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorcrashneddie_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorcrashneddie_y;
        }
    }
    
    /**
     * Own drawable and own position pair, like the other decor sprites; editing its integers moves
     * only this sprite.
     */
    static class DecorDiego extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decordiego;
        }

        @Override
        int getXId() {
            return R.integer.choose_decordiego_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decordiego_y;
        }
    }
    
    static class DecorFlynn extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorflynn;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorflynn_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorflynn_y;
        }
    }
    
    static class DecorGranny extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorgranny;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorgranny_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorgranny_y;
        }
    }
    
    static class DecorGutt extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorgutt;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorgutt_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorgutt_y;
        }
    }
    
    static class DecorLouis extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorlouis;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorlouis_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorlouis_y;
        }
    }
    
    static class DecorManny extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decormanny;
        }

        @Override
        int getXId() {
            return R.integer.choose_decormanny_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decormanny_y;
        }
    }
    
    /**
     * Reads position integers separate from DecorManny, so the two are positioned independently
     * even though their drawable names are related.
     */
    static class DecorMannyFront extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decormanny_front;
        }

        @Override
        int getXId() {
            return R.integer.choose_decormanny_front_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decormanny_front_y;
        }
    }
    
    static class DecorPeaches extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorpeaches;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorpeaches_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorpeaches_y;
        }
    }
    
    /**
     * Own drawable and own position pair, like the other decor sprites.
     */
    static class DecorScrat extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorscrat;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorscrat_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorscrat_y;
        }
    }
    
    static class DecorShira extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorshira;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorshira_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorshira_y;
        }
    }
    
    static class DecorSid extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorsid;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorsid_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorsid_y;
        }
    }
    
    /**
     * Last decor sprite, with its own drawable and position pair.
     */
    static class DecorSquint extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_decorsquint;
        }

        @Override
        int getXId() {
            return R.integer.choose_decorsquint_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_decorsquint_y;
        }
    }
    
    /**
     * Pose00 through Pose11, twelve classes, all read choose_pose_x and choose_pose_y, so
     * whichever one loads gets the same corner. Only the drawable differs, and so the size and the
     * right and bottom edges of the hit rectangle.
     */
    static class Pose00 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_00;
        }

        @Override
        int getXId() {
            // Shared by all twelve pose classes, so changing this integer moves every pose at
            // once.
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    /**
     * Identical to Pose00 apart from the drawable.
     */
    static class Pose01 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_01;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose02 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_02;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose03 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_03;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose04 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_04;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose05 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_05;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose06 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_06;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose07 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_07;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose08 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_08;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose09 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_09;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    /**
     * Pose10 and Pose11 follow the same pattern, reading the shared pose position pair.
     */
    static class Pose10 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_10;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    static class Pose11 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_pose_11;
        }

        @Override
        int getXId() {
            return R.integer.choose_pose_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_pose_y;
        }
    }
    
    /**
     * BackStyle00 through BackStyle07, eight classes, share choose_back_x and choose_back_y. They
     * all load at one corner, and their hit rectangles differ only by image size.
     */
    static class BackStyle00 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_00;
        }

        @Override
        int getXId() {
            // Shared by all eight back-style classes; editing it moves each of them.
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle01 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_01;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle02 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_02;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle03 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_03;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle04 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_04;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle05 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_05;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    static class BackStyle06 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_06;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    /**
     * Last back style, on the same shared position pair.
     */
    static class BackStyle07 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_back_07;
        }

        @Override
        int getXId() {
            return R.integer.choose_back_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_back_y;
        }
    }
    
    /**
     * Own drawable and own position pair.
     */
    static class HeaderCharacter extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_headerchar;
        }

        @Override
        int getXId() {
            return R.integer.choose_headerchar_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_headerchar_y;
        }
    }
    
    /**
     * Positioned by its own integers, separate from HeaderCharacter, so the two can be adjusted
     * apart.
     */
    static class HeaderBackground extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_headerbackgrnd;
        }

        @Override
        int getXId() {
            return R.integer.choose_headerbackgrnd_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_headerbackgrnd_y;
        }
    }
    
    /**
     * ArrowLeftNormal and ArrowLeftSelected read the same position pair. When the two images are
     * the same size, switching between them keeps the same hit rectangle.
     */
    static class ArrowLeftNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_arrowleft_n;
        }

        @Override
        int getXId() {
            return R.integer.choose_arrowleft_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_arrowleft_y;
        }
    }
    /**
     * Same corner integers as ArrowLeftNormal; only the drawable differs.
     */
    static class ArrowLeftSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_arrowleft_s;
        }

        @Override
        int getXId() {
            return R.integer.choose_arrowleft_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_arrowleft_y;
        }
    }
    /**
     * ArrowRightNormal and ArrowRightSelected share one position pair, as the left arrows do.
     */
    static class ArrowRightNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_arrowright_n;
        }

        @Override
        int getXId() {
            return R.integer.choose_arrowright_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_arrowright_y;
        }
    }
    /**
     * Same corner integers as ArrowRightNormal; only the drawable differs.
     */
    static class ArrowRightSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_arrowright_s;
        }

        @Override
        int getXId() {
            return R.integer.choose_arrowright_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_arrowright_y;
        }
    }
    
    /**
     * Own drawable and own position pair, separate from PostRight.
     */
    static class PostLeft extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_post_left;
        }

        @Override
        int getXId() {
            return R.integer.choose_postleft_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_postleft_y;
        }
    }
    
    /**
     * Own position pair, so it moves independently of PostLeft.
     */
    static class PostRight extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_post_right;
        }

        @Override
        int getXId() {
            return R.integer.choose_postright_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_postright_y;
        }
    }
    
    /**
     * Own drawable and own position pair, separate from BranchRight.
     */
    static class BranchLeft extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_branch_left;
        }

        @Override
        int getXId() {
            return R.integer.choose_branchleft_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_branchleft_y;
        }
    }
    
    /**
     * Own position pair, so it moves independently of BranchLeft.
     */
    static class BranchRight extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_branch_right;
        }

        @Override
        int getXId() {
            return R.integer.choose_branchright_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_branchright_y;
        }
    }
    
    /**
     * Own drawable and own position pair.
     */
    static class Iceberg extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_iceberg;
        }

        @Override
        int getXId() {
            return R.integer.choose_iceberg_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_iceberg_y;
        }
    }
    
    /**
     * Own drawable and own position pair.
     */
    static class Frame extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.choose_image_frame;
        }

        @Override
        int getXId() {
            return R.integer.choose_frame_x;
        }

        @Override
        int getYId() {
            return R.integer.choose_frame_y;
        }
    }
    
    /**
     * Unlike the arrow and share pairs, HomeButtonColorNormal and HomeButtonColorSelected read
     * separate position integers, the _n_ and _s_ ones. Editing one does not move the other, so
     * the two states line up only if both pairs hold matching values.
     */
    static class HomeButtonColorNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_button_color_n;
        }

        @Override
        int getXId() {
            // Read only by this class; HomeButtonColorSelected has its own counterpart.
            return R.integer.home_button_color_n_x;
        }

        @Override
        int getYId() {
            return R.integer.home_button_color_n_y;
        }
    }
    
    /**
     * Positioned by its own _s_ integers, not by those of HomeButtonColorNormal.
     */
    static class HomeButtonColorSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_button_color_s;
        }

        @Override
        int getXId() {
            return R.integer.home_button_color_s_x;
        }

        @Override
        int getYId() {
            return R.integer.home_button_color_s_y;
        }
    }
    
    /**
     * HomeButtonPartyNormal and HomeButtonPartySelected also read separate _n_ and _s_ position
     * integers, so each state is placed independently.
     */
    static class HomeButtonPartyNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_button_party_n;
        }

        @Override
        int getXId() {
            return R.integer.home_button_party_n_x;
        }

        @Override
        int getYId() {
            return R.integer.home_button_party_n_y;
        }
    }
    
    /**
     * Positioned by its own _s_ integers, independent of HomeButtonPartyNormal.
     */
    static class HomeButtonPartySelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_button_party_s;
        }

        @Override
        int getXId() {
            return R.integer.home_button_party_s_x;
        }

        @Override
        int getYId() {
            return R.integer.home_button_party_s_y;
        }
    }
    
    /**
     * Reads home_digital_x and home_digital_y, whose names do not follow the drawable's name.
     */
    static class HomeDigitalHd extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_image_digitalhd;
        }

        @Override
        int getXId() {
            return R.integer.home_digital_x;
        }

        @Override
        int getYId() {
            return R.integer.home_digital_y;
        }
    }
    
    /**
     * Own drawable and own position pair.
     */
    static class HomeImageCongrats extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_image_congrats;
        }

        @Override
        int getXId() {
            return R.integer.home_image_congrats_x;
        }

        @Override
        int getYId() {
            return R.integer.home_image_congrats_y;
        }
    }
    
    /**
     * Own drawable and own position pair.
     */
    static class HomeImageInfo extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_image_info;
        }

        @Override
        int getXId() {
            return R.integer.home_image_info_x;
        }

        @Override
        int getYId() {
            return R.integer.home_image_info_y;
        }
    }
    
    /**
     * Takes its corner from home_message_x and home_message_y rather than integers named after its
     * drawable, so editing those integers moves this panel.
     */
    static class HomeExtraPanel extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_image_extrapanel;
        }

        @Override
        int getXId() {
            return R.integer.home_message_x;
        }

        @Override
        int getYId() {
            return R.integer.home_message_y;
        }
    }
    
    /**
     * HomeSecretBlue00 through HomeSecretYellow07, twenty-four classes in three runs of eight, all
     * read home_secret_x and home_secret_y. Each of them loads at one corner, and only the
     * drawable differs.
     */
    static class HomeSecretBlue00 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_00;
        }

        @Override
        int getXId() {
            // Shared by all twenty-four secret classes; changing it moves each of them together.
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue01 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_01;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue02 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_02;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue03 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_03;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue04 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_04;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue05 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_05;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue06 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_06;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretBlue07 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_blue_07;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    /**
     * Same shared secret position pair as the blue classes; only the drawable differs.
     */
    static class HomeSecretGreen00 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_00;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen01 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_01;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen02 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_02;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen03 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_03;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen04 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_04;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen05 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_05;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen06 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_06;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretGreen07 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_green_07;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    /**
     * Same shared secret position pair as the blue and green classes.
     */
    static class HomeSecretYellow00 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_00;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow01 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_01;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow02 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_02;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow03 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_03;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow04 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_04;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow05 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_05;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    static class HomeSecretYellow06 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_06;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    /**
     * Last of the twenty-four secret classes, still on the shared position pair.
     */
    static class HomeSecretYellow07 extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.home_secret_yellow_07;
        }

        @Override
        int getXId() {
            return R.integer.home_secret_x;
        }

        @Override
        int getYId() {
            return R.integer.home_secret_y;
        }
    }
    
    /**
     * ShareEmailNormal and ShareEmailSelected read one position pair, so switching between them
     * keeps the corner and, for same-sized images, the hit area.
     */
    static class ShareEmailNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_email_n;
        }

        @Override
        int getXId() {
            return R.integer.share_email_x;
        }

        @Override
        int getYId() {
            return R.integer.share_email_y;
        }
    }
    
    /**
     * Same corner integers as ShareEmailNormal; only the drawable differs.
     */
    static class ShareEmailSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_email_s;
        }

        @Override
        int getXId() {
            return R.integer.share_email_x;
        }

        @Override
        int getYId() {
            return R.integer.share_email_y;
        }
    }
    
    /**
     * Normal and selected classes here share one position pair, following the same pattern as the
     * email pair.
     */
    static class ShareFacebookNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_facebook_n;
        }

        @Override
        int getXId() {
            return R.integer.share_facebook_x;
        }

        @Override
        int getYId() {
            return R.integer.share_facebook_y;
        }
    }
    
    /**
     * Same corner integers as its normal counterpart; only the drawable differs.
     */
    static class ShareFacebookSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_facebook_s;
        }

        @Override
        int getXId() {
            return R.integer.share_facebook_x;
        }

        @Override
        int getYId() {
            return R.integer.share_facebook_y;
        }
    }
    
    /**
     * Normal and selected classes share one position pair, like the other share pairs.
     */
    static class ShareTwitterNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_twitter_n;
        }

        @Override
        int getXId() {
            return R.integer.share_twitter_x;
        }

        @Override
        int getYId() {
            return R.integer.share_twitter_y;
        }
    }
    /**
     * Same corner integers as ShareTwitterNormal.
     */
    static class ShareTwitterSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_twitter_s;
        }

        @Override
        int getXId() {
            return R.integer.share_twitter_x;
        }

        @Override
        int getYId() {
            return R.integer.share_twitter_y;
        }
    }
    
    /**
     * Single-state sprite with its own drawable and its own position pair.
     */
    static class ShareQuestion extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_question;
        }

        @Override
        int getXId() {
            return R.integer.share_question_x;
        }

        @Override
        int getYId() {
            return R.integer.share_question_y;
        }
    }
    
    /**
     * ShareTermsNormal and ShareTermsSelected read one position pair, so both states occupy the
     * same corner.
     */
    static class ShareTermsNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_button_terms_n;
        }

        @Override
        int getXId() {
            return R.integer.share_terms_x;
        }

        @Override
        int getYId() {
            return R.integer.share_terms_y;
        }
    }
    /**
     * Same corner integers as ShareTermsNormal; only the drawable differs.
     */
    static class ShareTermsSelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_button_terms_s;
        }

        @Override
        int getXId() {
            return R.integer.share_terms_x;
        }

        @Override
        int getYId() {
            return R.integer.share_terms_y;
        }
    }
    
    /**
     * SharePrivacyNormal and SharePrivacySelected read one position pair, like the other share
     * pairs.
     */
    static class SharePrivacyNormal extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_button_privacy_n;
        }

        @Override
        int getXId() {
            return R.integer.share_privacy_x;
        }

        @Override
        int getYId() {
            return R.integer.share_privacy_y;
        }
    }
    /**
     * Same corner integers as SharePrivacyNormal; only the drawable differs.
     */
    static class SharePrivacySelected extends Sprite {
        @Override
        int getDrawableId() {
            return R.drawable.share_button_privacy_s;
        }

        @Override
        int getXId() {
            return R.integer.share_privacy_x;
        }

        @Override
        int getYId() {
            return R.integer.share_privacy_y;
        }
    }
}
