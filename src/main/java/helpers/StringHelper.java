/*
 * Small static helpers that build strings by concatenation or StringBuilder appends, do simple
 * integer and float arithmetic, and fill CameraX surface combination lists. Many of the builder
 * helpers append to a caller's StringBuilder and return its whole contents, not only the part they
 * appended.
 */
package helpers;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class StringHelper {
    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatInt(int val, String str2) {
        // The value follows the string here, so concatInt(7, "id") gives "id7".
        return str2 + val;
    }

    public static String concatIntStrings(int val, String str1, String str2) {
        return str1 + val + str2;
    }

    public static StringBuilder concatStrings(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str1).append(str2).append(str3).append(str4).append(str5);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // Each appended object is written through its toString, and string concatenation writes a
        // missing adapter or layout manager as null.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, String str) {
        // Class.toString adds a kind prefix, so passing String.class after "type: " gives "type:
        // class java.lang.String".
        return str + cls;
    }

    public static String appendObjectClass(Object o, StringBuilder sb) {
        sb.append(o.getClass());
        return sb.toString();
    }

    public static String appendClassAndString(Object o, StringBuilder sb, String str) {
        sb.append(o.getClass());
        sb.append(str);
        return sb.toString();
    }

    public static String substringTrim(String str, int start, int end) {
        // Drops end characters from the front and start characters from the back. For example,
        // "abcdef" with start 1 and end 2 gives substring(2, 5), which is "cde". It throws
        // StringIndexOutOfBoundsException when the two counts add up to more than the length.
        return str.substring(end, str.length() - start);
    }

    public static int computeIndex(int pos, int base, int mod, int offset) {
        // Integer division truncates, so pos 17, base 4, mod 3 and offset 1 give 17/4=4, then
        // 4%3=1, then 1+1=2. A base of 0 throws ArithmeticException.
        return ((pos / base) % mod) + offset;
    }

    public static float lerp(float value, float from, float scale, float offset) {
        // Shifts, then scales: value 5, from 2, scale 3 and offset 1 give (5-2)*3+1 = 10.
        return (value - from) * scale + offset;
    }

    public static SurfaceCombination addToList(ArrayList<SurfaceCombination> list, SurfaceCombination obj) {
        list.add(obj);
        // The given combination is appended, and a new empty one is returned for the caller to
        // fill next.
        return new SurfaceCombination();
    }

    public static SurfaceCombination addToCombinationList(SurfaceConfig.ConfigType type, SurfaceConfig.ConfigSize size, SurfaceCombination surfaceCombination, ArrayList<SurfaceCombination> arrayList, SurfaceCombination surfaceCombination2) {
        // The new config goes into the first combination, while the second combination is the one
        // appended to the list.
        surfaceCombination.addSurfaceConfig(SurfaceConfig.create(type, size));
        arrayList.add(surfaceCombination2);
        return new SurfaceCombination();
    }

    public static ClassCastException castError(Iterator it) {
        // Consumes one element and calls getClass on it, which throws NullPointerException for a
        // null element and NoSuchElementException for an empty iterator. The ClassCastException is
        // returned, not thrown.
        it.next().getClass();
        return new ClassCastException();
    }

    public static String appendInt(StringBuilder sb, int num) {
        sb.append(Integer.toString(num));
        return sb.toString();
    }

    public static String appendIntString(StringBuilder sb, int val, String str) {
        sb.append(val);
        sb.append(str);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String str1, String str2, String str3) {
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static int sumMinus(int val, int a, int b, int c) {
        // For example, val 10, a 5, b 3 and c 2 give 10.
        return val + a - b - c;
    }

    public static void addConfigPair(SurfaceConfig.ConfigType type1, SurfaceConfig.ConfigSize size1, SurfaceCombination surfaceCombination, SurfaceConfig.ConfigType type2, SurfaceConfig.ConfigSize size2) {
        surfaceCombination.addSurfaceConfig(SurfaceConfig.create(type1, size1));
        surfaceCombination.addSurfaceConfig(SurfaceConfig.create(type2, size2));
    }

    public static StringBuilder newBuilderIntStrings(int val, String str1, String str2) {
        return new StringBuilder(str1).append(val).append(str2);
    }

    public static StringBuilder newBuilderStrings(String str1, String str2, String str3) {
        return new StringBuilder(str1).append(str2).append(str3);
    }

    public static String concatLong(String str, long l) {
        return str + l;
    }

    public static String concatFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String appendString(String str, String str2) {
        return str + str2;
    }

    public static String concatThree(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    public static String concatFour(String s1, String s2, String s3, String s4) {
        return s1 + s2 + s3 + s4;
    }

    public static String concatThrowable(String str, Throwable th) {
        return str + th;
    }

    public static String concatList(String str, ArrayList<?> al) {
        return str + al;
    }

    public static String concatArray(String str, Object[] arr) {
        // Arrays do not override toString, so this appends the array's type and hash code, not its
        // elements.
        return str + arr;
    }
}
