/*
 * Builds the list of 30 shape resource rows and returns it as a new array on each call to
 * createShapeEntries. Rows go through the FigureResources constructor in name, outline, icon,
 * selected order. The static list is replaced from empty on each call, so repeated calls do not
 * add duplicates. Rows are listed in the order the array will have, not in id order.
 */
package app.figures;

import java.util.ArrayList;

public abstract class ShapeCatalog
{
   /**
    * Package-visible and reassignable; it is empty until the first call and afterwards holds the
    * list from the most recent call.
    */
   static ArrayList shapeEntries = new ArrayList();

   // Entries hold generated resource ids: two drawables followed by two strings.
   public static FigureResources[] createShapeEntries() {
      shapeEntries = new ArrayList();
      // In every row the second id is one above the first and the last two ids are identical, so
      // getIconRes and getSelectedRes return the same value for each shape.
      shapeEntries.add(new FigureResources(2131166136, 2131166137, 2131755128, 2131755128));
      shapeEntries.add(new FigureResources(2131166096, 2131166097, 2131755018, 2131755018));
      shapeEntries.add(new FigureResources(2131166124, 2131166125, 2131755093, 2131755093));
      shapeEntries.add(new FigureResources(2131166150, 2131166151, 2131755151, 2131755151));
      shapeEntries.add(new FigureResources(2131166092, 2131166093, 2131755013, 2131755013));
      shapeEntries.add(new FigureResources(2131166126, 2131166127, 2131755098, 2131755098));
      shapeEntries.add(new FigureResources(2131166138, 2131166139, 2131755131, 2131755131));
      shapeEntries.add(new FigureResources(2131166122, 2131166123, 2131755090, 2131755090));
      shapeEntries.add(new FigureResources(2131166094, 2131166095, 2131755014, 2131755014));
      shapeEntries.add(new FigureResources(2131166120, 2131166121, 2131755057, 2131755057));
      shapeEntries.add(new FigureResources(2131166098, 2131166099, 2131755022, 2131755022));
      shapeEntries.add(new FigureResources(2131166100, 2131166101, 2131755028, 2131755028));
      shapeEntries.add(new FigureResources(2131166148, 2131166149, 2131755146, 2131755146));
      shapeEntries.add(new FigureResources(2131166116, 2131166117, 2131755045, 2131755045));
      shapeEntries.add(new FigureResources(2131166144, 2131166145, 2131755142, 2131755142));
      shapeEntries.add(new FigureResources(2131166110, 2131166111, 2131755038, 2131755038));
      shapeEntries.add(new FigureResources(2131166102, 2131166103, 2131755029, 2131755029));
      shapeEntries.add(new FigureResources(2131166140, 2131166141, 2131755134, 2131755134));
      shapeEntries.add(new FigureResources(2131166142, 2131166143, 2131755135, 2131755135));
      shapeEntries.add(new FigureResources(2131166130, 2131166131, 2131755107, 2131755107));
      shapeEntries.add(new FigureResources(2131166128, 2131166129, 2131755104, 2131755104));
      shapeEntries.add(new FigureResources(2131166114, 2131166115, 2131755043, 2131755043));
      shapeEntries.add(new FigureResources(2131166104, 2131166105, 2131755030, 2131755030));
      shapeEntries.add(new FigureResources(2131166146, 2131166147, 2131755143, 2131755143));
      shapeEntries.add(new FigureResources(2131166108, 2131166109, 2131755037, 2131755037));
      shapeEntries.add(new FigureResources(2131166134, 2131166135, 2131755124, 2131755124));
      shapeEntries.add(new FigureResources(2131166112, 2131166113, 2131755041, 2131755041));
      shapeEntries.add(new FigureResources(2131166118, 2131166119, 2131755049, 2131755049));
      shapeEntries.add(new FigureResources(2131166106, 2131166107, 2131755035, 2131755035));
      shapeEntries.add(new FigureResources(2131166132, 2131166133, 2131755109, 2131755109));

      // Sized exactly to the list, 30 rows here, so toArray fills and returns this same array; the
      // cast is needed because the list is raw.
      FigureResources[] list = new FigureResources[shapeEntries.size()];
      return (FigureResources[]) shapeEntries.toArray(list);
   }
}
