/*
 * Builds the fixed list of letter figure resource rows and returns it as a new array on each call
 * to createAlphabetEntries. The table is written as three blocks of 27 rows that follow the same
 * order, so row k, row k + 27 and row k + 54 belong together. Each row goes through the
 * FigureResources constructor, whose argument order is name, outline, icon, selected. The static
 * list is rebuilt from empty on every call, so repeated calls do not pile up rows.
 */
package app.figures;

import java.util.ArrayList;

/**
 * Abstract with only static members, so it cannot be instantiated directly and is used through the
 * class name.
 */
public abstract class AlphabetCatalog
{
   /**
    * Package-visible and reassignable: before the first call it is an empty list, and afterwards
    * it holds the list built by the most recent call, which code in the same package can still
    * read after the array has been returned.
    */
   static ArrayList alphabetEntries = new ArrayList();

   // Entries hold generated resource ids: two drawables followed by two strings.
   public static FigureResources[] createAlphabetEntries() {
      // A new list replaces the old one rather than clearing it, so a caller still holding the
      // previous list keeps its rows unchanged; the add calls below then fill the new list in
      // listing order, which becomes the array index order.
      alphabetEntries = new ArrayList();
      // First block, rows 0 to 26: the first argument runs through ascending drawable ids, and the
      // third argument supplies that row's icon string.
      alphabetEntries.add(new FigureResources(2131165440, 2131165372, 2131755010, 2131755011));
      alphabetEntries.add(new FigureResources(2131165442, 2131165375, 2131755019, 2131755020));
      alphabetEntries.add(new FigureResources(2131165443, 2131165376, 2131755024, 2131755026));
      alphabetEntries.add(new FigureResources(2131165444, 2131165379, 2131755039, 2131755040));
      alphabetEntries.add(new FigureResources(2131165445, 2131165382, 2131755046, 2131755047));
      alphabetEntries.add(new FigureResources(2131165446, 2131165386, 2131755051, 2131755054));
      alphabetEntries.add(new FigureResources(2131165447, 2131165388, 2131755055, 2131755058));
      alphabetEntries.add(new FigureResources(2131165448, 2131165390, 2131755060, 2131755061));
      alphabetEntries.add(new FigureResources(2131165449, 2131165395, 2131755067, 2131755070));
      alphabetEntries.add(new FigureResources(2131165450, 2131165396, 2131755071, 2131755072));
      alphabetEntries.add(new FigureResources(2131165451, 2131165399, 2131755074, 2131755076));
      alphabetEntries.add(new FigureResources(2131165452, 2131165401, 2131755077, 2131755081));
      alphabetEntries.add(new FigureResources(2131165453, 2131165406, 2131755086, 2131755088));
      alphabetEntries.add(new FigureResources(2131165454, 2131165409, 2131755094, 2131755099));
      alphabetEntries.add(new FigureResources(2131165455, 2131165411, 2131755048, 2131755101));
      alphabetEntries.add(new FigureResources(2131165456, 2131165415, 2131755106, 2131755110));
      alphabetEntries.add(new FigureResources(2131165457, 2131165416, 2131755112, 2131755115));
      alphabetEntries.add(new FigureResources(2131165458, 2131165419, 2131755120, 2131755121));
      alphabetEntries.add(new FigureResources(2131165459, 2131165420, 2131755122, 2131755123));
      alphabetEntries.add(new FigureResources(2131165460, 2131165423, 2131755133, 2131755136));
      alphabetEntries.add(new FigureResources(2131165461, 2131165426, 2131755139, 2131755140));
      alphabetEntries.add(new FigureResources(2131165462, 2131165428, 2131755144, 2131755147));
      alphabetEntries.add(new FigureResources(2131165463, 2131165430, 2131755148, 2131755150));
      alphabetEntries.add(new FigureResources(2131165464, 2131165432, 2131755153, 2131755154));
      alphabetEntries.add(new FigureResources(2131165465, 2131165433, 2131755155, 2131755156));
      alphabetEntries.add(new FigureResources(2131165466, 2131165436, 2131755157, 2131755160));
      alphabetEntries.add(new FigureResources(2131165467, 2131165438, 2131755161, 2131755164));
      // Second block, rows 27 to 53: in every row the outline argument equals the name argument of
      // the matching first-block row, and the selected argument equals that row's icon argument,
      // e.g. row 27 puts 2131165440 second and 2131755010 fourth, copied from row 0's first and
      // third values.
      alphabetEntries.add(new FigureResources(2131165373, 2131165440, 2131755015, 2131755010));
      alphabetEntries.add(new FigureResources(2131165375, 2131165442, 2131755020, 2131755019));
      alphabetEntries.add(new FigureResources(2131165377, 2131165443, 2131755032, 2131755024));
      alphabetEntries.add(new FigureResources(2131165381, 2131165444, 2131755044, 2131755039));
      alphabetEntries.add(new FigureResources(2131165383, 2131165445, 2131755050, 2131755046));
      alphabetEntries.add(new FigureResources(2131165384, 2131165446, 2131755052, 2131755051));
      alphabetEntries.add(new FigureResources(2131165387, 2131165447, 2131755056, 2131755055));
      alphabetEntries.add(new FigureResources(2131165392, 2131165448, 2131755065, 2131755060));
      alphabetEntries.add(new FigureResources(2131165394, 2131165449, 2131755069, 2131755067));
      alphabetEntries.add(new FigureResources(2131165397, 2131165450, 2131755073, 2131755071));
      alphabetEntries.add(new FigureResources(2131165398, 2131165451, 2131755075, 2131755074));
      alphabetEntries.add(new FigureResources(2131165404, 2131165452, 2131755084, 2131755077));
      alphabetEntries.add(new FigureResources(2131165407, 2131165453, 2131755092, 2131755086));
      alphabetEntries.add(new FigureResources(2131165412, 2131165454, 2131755103, 2131755094));
      alphabetEntries.add(new FigureResources(2131165408, 2131165455, 2131755095, 2131755048));
      alphabetEntries.add(new FigureResources(2131165414, 2131165456, 2131755108, 2131755106));
      alphabetEntries.add(new FigureResources(2131165418, 2131165457, 2131755118, 2131755112));
      alphabetEntries.add(new FigureResources(2131165419, 2131165458, 2131755121, 2131755120));
      alphabetEntries.add(new FigureResources(2131165421, 2131165459, 2131755125, 2131755122));
      alphabetEntries.add(new FigureResources(2131165424, 2131165460, 2131755137, 2131755133));
      alphabetEntries.add(new FigureResources(2131165427, 2131165461, 2131755141, 2131755139));
      alphabetEntries.add(new FigureResources(2131165428, 2131165462, 2131755147, 2131755144));
      alphabetEntries.add(new FigureResources(2131165429, 2131165463, 2131755149, 2131755148));
      alphabetEntries.add(new FigureResources(2131165432, 2131165464, 2131755154, 2131755153));
      alphabetEntries.add(new FigureResources(2131165433, 2131165465, 2131755156, 2131755155));
      alphabetEntries.add(new FigureResources(2131165434, 2131165466, 2131755158, 2131755157));
      alphabetEntries.add(new FigureResources(2131165439, 2131165467, 2131755165, 2131755161));
      // Third block, rows 54 to 80: every row keeps the name and icon arguments of the matching
      // first-block row in the same slots and changes only the outline and selected arguments,
      // e.g. row 54 starts with 2131165440 and has 2131755010 third, like row 0. Because the three
      // blocks line up this way, adding or moving a row in one block without doing the same in the
      // other two breaks the row-for-row alignment for every later row.
      alphabetEntries.add(new FigureResources(2131165440, 2131165374, 2131755010, 2131755016));
      alphabetEntries.add(new FigureResources(2131165442, 2131165375, 2131755019, 2131755020));
      alphabetEntries.add(new FigureResources(2131165443, 2131165378, 2131755024, 2131755034));
      alphabetEntries.add(new FigureResources(2131165444, 2131165380, 2131755039, 2131755042));
      alphabetEntries.add(new FigureResources(2131165445, 2131165382, 2131755046, 2131755047));
      alphabetEntries.add(new FigureResources(2131165446, 2131165385, 2131755051, 2131755053));
      alphabetEntries.add(new FigureResources(2131165447, 2131165389, 2131755055, 2131755059));
      alphabetEntries.add(new FigureResources(2131165448, 2131165391, 2131755060, 2131755062));
      alphabetEntries.add(new FigureResources(2131165449, 2131165393, 2131755067, 2131755068));
      alphabetEntries.add(new FigureResources(2131165450, 2131165397, 2131755071, 2131755073));
      alphabetEntries.add(new FigureResources(2131165451, 2131165399, 2131755074, 2131755076));
      alphabetEntries.add(new FigureResources(2131165452, 2131165400, 2131755077, 2131755080));
      alphabetEntries.add(new FigureResources(2131165453, 2131165405, 2131755086, 2131755087));
      alphabetEntries.add(new FigureResources(2131165454, 2131165410, 2131755094, 2131755100));
      alphabetEntries.add(new FigureResources(2131165455, 2131165411, 2131755048, 2131755101));
      alphabetEntries.add(new FigureResources(2131165456, 2131165413, 2131755106, 2131755107));
      alphabetEntries.add(new FigureResources(2131165457, 2131165417, 2131755112, 2131755117));
      alphabetEntries.add(new FigureResources(2131165458, 2131165419, 2131755120, 2131755121));
      alphabetEntries.add(new FigureResources(2131165459, 2131165422, 2131755122, 2131755130));
      alphabetEntries.add(new FigureResources(2131165460, 2131165425, 2131755133, 2131755138));
      alphabetEntries.add(new FigureResources(2131165461, 2131165426, 2131755139, 2131755140));
      alphabetEntries.add(new FigureResources(2131165462, 2131165428, 2131755144, 2131755147));
      alphabetEntries.add(new FigureResources(2131165463, 2131165431, 2131755148, 2131755152));
      alphabetEntries.add(new FigureResources(2131165464, 2131165432, 2131755153, 2131755154));
      alphabetEntries.add(new FigureResources(2131165465, 2131165433, 2131755155, 2131755156));
      alphabetEntries.add(new FigureResources(2131165466, 2131165435, 2131755157, 2131755159));
      alphabetEntries.add(new FigureResources(2131165467, 2131165437, 2131755161, 2131755162));

      // The array is sized to the list's current count, 81 after the adds above, so toArray fills
      // it in place and returns this same array rather than allocating another.
      FigureResources entries[] = new FigureResources[alphabetEntries.size()];
      // The cast is needed because the list is a raw ArrayList; the returned array is separate
      // from the list, so writing to its slots does not change alphabetEntries.
      return (FigureResources[]) alphabetEntries.toArray(entries);
   }
}
