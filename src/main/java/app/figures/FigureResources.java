/*
 * Immutable holder for four resource ids, each read back through its own getter.
 */
package app.figures;

public class FigureResources
{

   private int outlineRes;
   private int iconRes;
   private int nameRes;
   private int selectedRes;

   /**
    * Parameters come as name, outline, icon, selected, not in field order; both catalogs pass
    * their ids in this order.
    */
   public FigureResources(int name, int outline, int icon, int selected) {
      this.outlineRes = outline;
      this.nameRes = name;
      this.iconRes = icon;
      this.selectedRes = selected;
   }

   public int getIconRes() {
      return this.iconRes;
   }

   public int getSelectedRes() {
      return this.selectedRes;
   }

   public int getOutlineRes() {
      return this.outlineRes;
   }

   public int getNameRes() {
      return this.nameRes;
   }
}
