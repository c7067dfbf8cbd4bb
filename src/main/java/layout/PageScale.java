/*
 * Scales a primary and a secondary page size for a view according to a FitMode, storing both
 * scaled sizes and the width and height factors. The constructor picks one of three chains built
 * from the static helpers, each keeping a size's aspect ratio and flooring the computed side.
 */
package layout;

import com.lorvivo.util.Size;

import geometry.ScaledSize;

public final class PageScale {
   public final FitMode mode;
   public final ScaledSize primarySize;
   public final ScaledSize secondarySize;
   public final Size viewSize;
   public final boolean fitToBounds;
   public float widthScale;
   public float heightScale;

   public PageScale(FitMode mode, Size primarySize, Size secondarySize, Size viewSize, boolean fitToBounds) {
      this.mode = mode;
      this.viewSize = viewSize;
      this.fitToBounds = fitToBounds;
      // Ordinal 0 (WIDTH) takes default, 1 is HEIGHT, 2 is BOTH; a factor the chosen mode does not
      // compute stays 0.
      switch (mode.ordinal()) {
         // HEIGHT: the secondary matches the view height, and the primary is scaled by that same
         // factor.
         case 1:
         ScaledSize fitToHeight = fitToHeight(secondarySize, (float)viewSize.getHeight());
         this.secondarySize = fitToHeight;
         this.heightScale = fitToHeight.height / (float)secondarySize.getHeight();
         this.primarySize = fitToHeight(primarySize, (float)primarySize.getHeight() * this.heightScale);
         break;
         // BOTH: the primary fits the view, its width factor sizes the secondary within the view
         // height, then the primary is refitted at the secondary's height factor and widthScale
         // recomputed.
         case 2:
            ScaledSize fitWithin = fitWithin(primarySize, (float)viewSize.getWidth(), (float)viewSize.getHeight());
            this.widthScale = fitWithin.width / (float)primarySize.getWidth();
            ScaledSize fitSecondary = fitWithin(secondarySize, (float)secondarySize.getWidth() * this.widthScale, (float)viewSize.getHeight());
            this.secondarySize = fitSecondary;
            this.heightScale = fitSecondary.height / (float)secondarySize.getHeight();
            fitWithin = fitWithin(primarySize, (float)viewSize.getWidth(), (float)primarySize.getHeight() * this.heightScale);
            this.primarySize = fitWithin;
            this.widthScale = fitWithin.width / (float)primarySize.getWidth();
            break;
         // WIDTH: the primary fills the view width and the secondary gets the same width factor.
         default:
            ScaledSize fitToWidth = fitToWidth(primarySize, (float)viewSize.getWidth());
            this.primarySize = fitToWidth;
            this.widthScale = fitToWidth.width / (float)primarySize.getWidth();
            this.secondarySize = fitToWidth(secondarySize, (float)secondarySize.getWidth() * this.widthScale);
      }
   }

   /**
    * Example: 200x100 in 300x100 gives 150 > 100, so the result is 200 wide by 100 high; in
    * 300x200 it is 300 by 150.
    */
   public static ScaledSize fitWithin(Size size, float preferredWidth, float preferredHeight) {
      float high = (float)size.getWidth() / (float)size.getHeight();
      float w = (float)Math.floor((double)(preferredWidth / high));
      float v;
      if (w > preferredHeight) {
         v = (float)Math.floor((double)(preferredHeight * high));
         w = preferredHeight;
      } else {
         v = preferredWidth;
      }

      return new ScaledSize(v, w);
   }

   public static ScaledSize fitToWidth(Size size, float preferredWidth) {
      float high = (float)size.getWidth() / (float)size.getHeight();
      float h = (float)Math.floor((double)(preferredWidth / high));
      return new ScaledSize(preferredWidth, h);
   }

   /**
    * 200x100 at height 50 gives floor(50 / 0.5) = 100 wide.
    */
   public static ScaledSize fitToHeight(Size size, float preferredHeight) {
      float high = size.getWidth();
      float w = size.getHeight();
      float h = (float)Math.floor((double)(preferredHeight / (w / high)));
      return new ScaledSize(h, preferredHeight);
   }
}
