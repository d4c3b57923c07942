/*
 * Builds a fixed tree of categories from the app's resources by overriding the superclass hook
 * createDefaultCategories and passing each new Category to the inherited addCategory along with a
 * twelve-digit string. Each Category gets a dotted code such as 100.200.10, an icon and a label
 * looked up under names built from that code, a color parsed from a hex literal, and two ints.
 * There are thirteen top-level codes. Every deeper code extends a code added earlier in the same
 * method. The work is one straight sequence of calls with no loops, branches or state beyond what
 * the superclass holds.
 */
package org.zenvavo.mobeedo.android.providers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.model.Category;

/**
 * Declares no fields of its own; the only behavior it adds is the list of entries built in
 * createDefaultCategories.
 */
public class ClientCategoryProvider extends CategoryProvider {

    /**
     * Only forwards the Context to the superclass; createDefaultCategories later reads resources
     * through the inherited context field.
     */
    public ClientCategoryProvider(Context context) {
        super(context);
    }

    /**
     * Each call below has the same shape: new Category(code, icon, color, int, int, label)
     * followed by a twelve-digit string as the second argument of addCategory. The string is not
     * part of the Category itself. Parents come before their children, so the order of additions
     * is a parent-first walk of the code tree.
     */
    @Override
    protected void createDefaultCategories() {
        // One Resources instance is fetched up front and reused for every drawable and string
        // lookup. The R ids are generated from the app's resources, so deleting or renaming an
        // icon or label referenced here breaks the build instead of failing when the method runs.
        Resources res = context.getResources();
        // The drawable cat_100 and string category_100 are named after the code with dots turned
        // into underscores, and every entry follows that scheme. A new code needs both resources
        // under the matching names. Color.parseColor turns the #RRGGBB literal into an opaque ARGB
        // int, here 0xFF008675. A malformed literal throws IllegalArgumentException after the
        // earlier addCategory calls have already run.
        addCategory(new Category("100",
                res.getDrawable(R.drawable.cat_100),
                Color.parseColor("#008675"), 1, 1300,
                res.getString(R.string.category_100)), "200911171800");
        // The top-level 100 carries 1300 and its second-level children sit in the 13000s, as with
        // 13600 here, which is 1300 times ten plus 600. That relation does not hold for every
        // group: 600 has 15000 and its children have 15100 to 15400. A new entry's value therefore
        // cannot be derived from its parent by a single formula.
        addCategory(new Category("100.100",
                res.getDrawable(R.drawable.cat_100_100),
                Color.parseColor("#008675"), 1, 13600,
                res.getString(R.string.category_100_100)), "200911171800");
        addCategory(new Category("100.200",
                res.getDrawable(R.drawable.cat_100_200),
                Color.parseColor("#008675"), 1, 13700,
                res.getString(R.string.category_100_200)), "200911171800");
        // From the third level down, a child's value stays close to its parent's. 100.200 has
        // 13700, this entry has 13730, and its four-segment children below each use 13735, a step
        // of five.
        addCategory(new Category("100.200.10",
                res.getDrawable(R.drawable.cat_100_200_10),
                Color.parseColor("#008675"), 1, 13730,
                res.getString(R.string.category_100_200_10)), "201001041400");
        // Every four-segment code in this method uses #bbbbbb in place of its group's color, and
        // no shorter code uses it. A new fourth-level entry matches its siblings only if it takes
        // the same literal.
        addCategory(new Category("100.200.10.10",
                res.getDrawable(R.drawable.cat_100_200_10_10),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_10)), "201001041400");
        addCategory(new Category("100.200.10.20",
                res.getDrawable(R.drawable.cat_100_200_10_20),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_20)), "201001041400");
        addCategory(new Category("100.200.10.30",
                res.getDrawable(R.drawable.cat_100_200_10_30),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_30)), "201001041400");
        addCategory(new Category("100.200.10.40",
                res.getDrawable(R.drawable.cat_100_200_10_40),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_40)), "201001041400");
        addCategory(new Category("100.200.10.50",
                res.getDrawable(R.drawable.cat_100_200_10_50),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_50)), "201001041400");
        addCategory(new Category("100.200.10.60",
                res.getDrawable(R.drawable.cat_100_200_10_60),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_60)), "201001041400");
        addCategory(new Category("100.200.10.70",
                res.getDrawable(R.drawable.cat_100_200_10_70),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_70)), "201001041400");
        addCategory(new Category("100.200.10.80",
                res.getDrawable(R.drawable.cat_100_200_10_80),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_80)), "201001041400");
        addCategory(new Category("100.200.10.90",
                res.getDrawable(R.drawable.cat_100_200_10_90),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_90)), "201001041400");
        addCategory(new Category("100.200.10.100",
                res.getDrawable(R.drawable.cat_100_200_10_100),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_100)), "201001041400");
        addCategory(new Category("100.200.10.110",
                res.getDrawable(R.drawable.cat_100_200_10_110),
                Color.parseColor("#bbbbbb"), 1, 13735,
                res.getString(R.string.category_100_200_10_110)), "201001041400");
        // 100.200.20 has 13710 and 100.200.30 has 13720, both below 100.200.10's 13730. The values
        // among siblings do not follow either the numeric order of their codes or the order in
        // which they are added.
        addCategory(new Category("100.200.20",
                res.getDrawable(R.drawable.cat_100_200_20),
                Color.parseColor("#008675"), 1, 13710,
                res.getString(R.string.category_100_200_20)), "201001041400");
        addCategory(new Category("100.200.30",
                res.getDrawable(R.drawable.cat_100_200_30),
                Color.parseColor("#008675"), 1, 13720,
                res.getString(R.string.category_100_200_30)), "201001041400");
        // 100.200.40 has 13790, the highest value among the children of 100.200, although it is
        // added last of the four.
        addCategory(new Category("100.200.40",
                res.getDrawable(R.drawable.cat_100_200_40),
                Color.parseColor("#008675"), 1, 13790,
                res.getString(R.string.category_100_200_40)), "201001041400");
        // In add order, the second-level values under 100 run 13600, 13700, 13500, 13400, 13300,
        // 13200, 13100. From 100.200 onward they fall while the codes rise.
        addCategory(new Category("100.300",
                res.getDrawable(R.drawable.cat_100_300),
                Color.parseColor("#008675"), 1, 13500,
                res.getString(R.string.category_100_300)), "200911171800");
        addCategory(new Category("100.400",
                res.getDrawable(R.drawable.cat_100_400),
                Color.parseColor("#008675"), 1, 13400,
                res.getString(R.string.category_100_400)), "200911171800");
        // All three children of 100.400 share 13450, which is 100.400's 13400 plus 50. They also
        // share the same color and twelve-digit string.
        addCategory(new Category("100.400.10",
                res.getDrawable(R.drawable.cat_100_400_10),
                Color.parseColor("#008675"), 1, 13450,
                res.getString(R.string.category_100_400_10)), "201001041400");
        addCategory(new Category("100.400.20",
                res.getDrawable(R.drawable.cat_100_400_20),
                Color.parseColor("#008675"), 1, 13450,
                res.getString(R.string.category_100_400_20)), "201001041400");
        addCategory(new Category("100.400.30",
                res.getDrawable(R.drawable.cat_100_400_30),
                Color.parseColor("#008675"), 1, 13450,
                res.getString(R.string.category_100_400_30)), "201001041400");
        addCategory(new Category("100.500",
                res.getDrawable(R.drawable.cat_100_500),
                Color.parseColor("#008675"), 1, 13300,
                res.getString(R.string.category_100_500)), "200911171800");
        // 100.600 has 13200 and 100.700 has 13100, continuing the downward run, and neither gets
        // children in this method.
        addCategory(new Category("100.600",
                res.getDrawable(R.drawable.cat_100_600),
                Color.parseColor("#008675"), 1, 13200,
                res.getString(R.string.category_100_600)), "200911171800");
        addCategory(new Category("100.700",
                res.getDrawable(R.drawable.cat_100_700),
                Color.parseColor("#008675"), 1, 13100,
                res.getString(R.string.category_100_700)), "200911171800");
        // Group 200 switches to the literal #00875c. Its entries with three or fewer segments each
        // repeat that literal instead of reading it from the parent, so recoloring the group means
        // editing every such call.
        addCategory(new Category("200",
                res.getDrawable(R.drawable.cat_200),
                Color.parseColor("#00875c"), 1, 1100,
                res.getString(R.string.category_200)), "200911171800");
        addCategory(new Category("200.100",
                res.getDrawable(R.drawable.cat_200_100),
                Color.parseColor("#00875c"), 1, 11500,
                res.getString(R.string.category_200_100)), "200911171800");
        // 200.100.10 has 11550 while its later sibling 200.100.20 has 11540. Under 200.100 the
        // values again fall as the codes rise.
        addCategory(new Category("200.100.10",
                res.getDrawable(R.drawable.cat_200_100_10),
                Color.parseColor("#00875c"), 1, 11550,
                res.getString(R.string.category_200_100_10)), "201001041400");
        addCategory(new Category("200.100.20",
                res.getDrawable(R.drawable.cat_200_100_20),
                Color.parseColor("#00875c"), 1, 11540,
                res.getString(R.string.category_200_100_20)), "201001041400");
        // The children of 200.100.20 use 11545, which is their parent's 11540 plus five, the same
        // step seen under 100.200.10.
        addCategory(new Category("200.100.20.10",
                res.getDrawable(R.drawable.cat_200_100_20_10),
                Color.parseColor("#bbbbbb"), 1, 11545,
                res.getString(R.string.category_200_100_20_10)), "201001041400");
        addCategory(new Category("200.100.20.20",
                res.getDrawable(R.drawable.cat_200_100_20_20),
                Color.parseColor("#bbbbbb"), 1, 11545,
                res.getString(R.string.category_200_100_20_20)), "201001041400");
        addCategory(new Category("200.100.20.30",
                res.getDrawable(R.drawable.cat_200_100_20_30),
                Color.parseColor("#bbbbbb"), 1, 11545,
                res.getString(R.string.category_200_100_20_30)), "201001041400");
        addCategory(new Category("200.100.30",
                res.getDrawable(R.drawable.cat_200_100_30),
                Color.parseColor("#00875c"), 1, 11540,
                res.getString(R.string.category_200_100_30)), "201001041400");
        // 200.100.30 shares 11540 with 200.100.20, and its only child has 11545 like theirs. Two
        // separate subtrees therefore carry identical values at both levels.
        addCategory(new Category("200.100.30.10",
                res.getDrawable(R.drawable.cat_200_100_30_10),
                Color.parseColor("#bbbbbb"), 1, 11545,
                res.getString(R.string.category_200_100_30_10)), "201001041400");
        // 200.100.40 and 200.100.50 both have 11520, and 200.100.60 below drops to 11510.
        addCategory(new Category("200.100.40",
                res.getDrawable(R.drawable.cat_200_100_40),
                Color.parseColor("#00875c"), 1, 11520,
                res.getString(R.string.category_200_100_40)), "201001041400");
        addCategory(new Category("200.100.50",
                res.getDrawable(R.drawable.cat_200_100_50),
                Color.parseColor("#00875c"), 1, 11520,
                res.getString(R.string.category_200_100_50)), "201001041400");
        addCategory(new Category("200.100.60",
                res.getDrawable(R.drawable.cat_200_100_60),
                Color.parseColor("#00875c"), 1, 11510,
                res.getString(R.string.category_200_100_60)), "201001041400");
        // 200.200 has 11800. Its children in add order take 11850, 11810, 11830, 11830, 11820,
        // 11820, 11810, 11820, so pairs and triples of siblings share a value.
        addCategory(new Category("200.200",
                res.getDrawable(R.drawable.cat_200_200),
                Color.parseColor("#00875c"), 1, 11800,
                res.getString(R.string.category_200_200)), "200911171800");
        addCategory(new Category("200.200.10",
                res.getDrawable(R.drawable.cat_200_200_10),
                Color.parseColor("#00875c"), 1, 11850,
                res.getString(R.string.category_200_200_10)), "201001041400");
        // Each child of 200.200.10 uses 11855, which is 11850 plus five.
        addCategory(new Category("200.200.10.10",
                res.getDrawable(R.drawable.cat_200_200_10_10),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_10)), "201001041400");
        addCategory(new Category("200.200.10.20",
                res.getDrawable(R.drawable.cat_200_200_10_20),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_20)), "201001041400");
        addCategory(new Category("200.200.10.30",
                res.getDrawable(R.drawable.cat_200_200_10_30),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_30)), "200912302300");
        addCategory(new Category("200.200.10.40",
                res.getDrawable(R.drawable.cat_200_200_10_40),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_40)), "200912302300");
        addCategory(new Category("200.200.10.50",
                res.getDrawable(R.drawable.cat_200_200_10_50),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_50)), "200912302300");
        addCategory(new Category("200.200.10.60",
                res.getDrawable(R.drawable.cat_200_200_10_60),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_60)), "200912302300");
        addCategory(new Category("200.200.10.70",
                res.getDrawable(R.drawable.cat_200_200_10_70),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_70)), "200912302300");
        addCategory(new Category("200.200.10.80",
                res.getDrawable(R.drawable.cat_200_200_10_80),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_80)), "200912302300");
        addCategory(new Category("200.200.10.90",
                res.getDrawable(R.drawable.cat_200_200_10_90),
                Color.parseColor("#bbbbbb"), 1, 11855,
                res.getString(R.string.category_200_200_10_90)), "200912302300");
        // 200.200.20 has 11810, the same value as its later sibling 200.200.70. The children of
        // 200.200.20 each take 11815.
        addCategory(new Category("200.200.20",
                res.getDrawable(R.drawable.cat_200_200_20),
                Color.parseColor("#00875c"), 1, 11810,
                res.getString(R.string.category_200_200_20)), "201001041400");
        addCategory(new Category("200.200.20.10",
                res.getDrawable(R.drawable.cat_200_200_20_10),
                Color.parseColor("#bbbbbb"), 1, 11815,
                res.getString(R.string.category_200_200_20_10)), "201001041400");
        addCategory(new Category("200.200.20.20",
                res.getDrawable(R.drawable.cat_200_200_20_20),
                Color.parseColor("#bbbbbb"), 1, 11815,
                res.getString(R.string.category_200_200_20_20)), "201001041400");
        addCategory(new Category("200.200.20.30",
                res.getDrawable(R.drawable.cat_200_200_20_30),
                Color.parseColor("#bbbbbb"), 1, 11815,
                res.getString(R.string.category_200_200_20_30)), "201001041400");
        addCategory(new Category("200.200.20.40",
                res.getDrawable(R.drawable.cat_200_200_20_40),
                Color.parseColor("#bbbbbb"), 1, 11815,
                res.getString(R.string.category_200_200_20_40)), "201001041400");
        // 200.200.30 and 200.200.40 share 11830.
        addCategory(new Category("200.200.30",
                res.getDrawable(R.drawable.cat_200_200_30),
                Color.parseColor("#00875c"), 1, 11830,
                res.getString(R.string.category_200_200_30)), "201001041400");
        addCategory(new Category("200.200.40",
                res.getDrawable(R.drawable.cat_200_200_40),
                Color.parseColor("#00875c"), 1, 11830,
                res.getString(R.string.category_200_200_40)), "201001041400");
        // 200.200.50, 200.200.60 and 200.200.80 all use 11820, with 200.200.70 at 11810 in
        // between.
        addCategory(new Category("200.200.50",
                res.getDrawable(R.drawable.cat_200_200_50),
                Color.parseColor("#00875c"), 1, 11820,
                res.getString(R.string.category_200_200_50)), "201001041400");
        addCategory(new Category("200.200.60",
                res.getDrawable(R.drawable.cat_200_200_60),
                Color.parseColor("#00875c"), 1, 11820,
                res.getString(R.string.category_200_200_60)), "201001041400");
        addCategory(new Category("200.200.70",
                res.getDrawable(R.drawable.cat_200_200_70),
                Color.parseColor("#00875c"), 1, 11810,
                res.getString(R.string.category_200_200_70)), "201001041400");
        addCategory(new Category("200.200.80",
                res.getDrawable(R.drawable.cat_200_200_80),
                Color.parseColor("#00875c"), 1, 11820,
                res.getString(R.string.category_200_200_80)), "201001041400");
        // 200.300 has 11700. Its children take 11750, 11740, 11730, 11710 and then 11720 for .50,
        // so the values fall until the last child, which is above the one before it.
        addCategory(new Category("200.300",
                res.getDrawable(R.drawable.cat_200_300),
                Color.parseColor("#00875c"), 1, 11700,
                res.getString(R.string.category_200_300)), "200911171800");
        addCategory(new Category("200.300.10",
                res.getDrawable(R.drawable.cat_200_300_10),
                Color.parseColor("#00875c"), 1, 11750,
                res.getString(R.string.category_200_300_10)), "201001041400");
        addCategory(new Category("200.300.20",
                res.getDrawable(R.drawable.cat_200_300_20),
                Color.parseColor("#00875c"), 1, 11740,
                res.getString(R.string.category_200_300_20)), "201001041400");
        addCategory(new Category("200.300.30",
                res.getDrawable(R.drawable.cat_200_300_30),
                Color.parseColor("#00875c"), 1, 11730,
                res.getString(R.string.category_200_300_30)), "201001041400");
        addCategory(new Category("200.300.40",
                res.getDrawable(R.drawable.cat_200_300_40),
                Color.parseColor("#00875c"), 1, 11710,
                res.getString(R.string.category_200_300_40)), "201001041400");
        addCategory(new Category("200.300.50",
                res.getDrawable(R.drawable.cat_200_300_50),
                Color.parseColor("#00875c"), 1, 11720,
                res.getString(R.string.category_200_300_50)), "201001041400");
        // 200.400 has 11600 and its single child 11650, the parent's value plus 50.
        addCategory(new Category("200.400",
                res.getDrawable(R.drawable.cat_200_400),
                Color.parseColor("#00875c"), 1, 11600,
                res.getString(R.string.category_200_400)), "200911171800");
        addCategory(new Category("200.400.10",
                res.getDrawable(R.drawable.cat_200_400_10),
                Color.parseColor("#00875c"), 1, 11650,
                res.getString(R.string.category_200_400_10)), "201001041400");
        // 200.500's 11900 is the highest second-level value under 200. Its children 11910 and
        // 11920 rise along with their codes, unlike most sibling groups here.
        addCategory(new Category("200.500",
                res.getDrawable(R.drawable.cat_200_500),
                Color.parseColor("#00875c"), 1, 11900,
                res.getString(R.string.category_200_500)), "200911171800");
        addCategory(new Category("200.500.10",
                res.getDrawable(R.drawable.cat_200_500_10),
                Color.parseColor("#00875c"), 1, 11910,
                res.getString(R.string.category_200_500_10)), "201001041400");
        addCategory(new Category("200.500.20",
                res.getDrawable(R.drawable.cat_200_500_20),
                Color.parseColor("#00875c"), 1, 11920,
                res.getString(R.string.category_200_500_20)), "201001041400");
        // 200.600 has 11400 and no children, and 200.700 below drops to 11300.
        addCategory(new Category("200.600",
                res.getDrawable(R.drawable.cat_200_600),
                Color.parseColor("#00875c"), 1, 11400,
                res.getString(R.string.category_200_600)), "200911171800");
        addCategory(new Category("200.700",
                res.getDrawable(R.drawable.cat_200_700),
                Color.parseColor("#00875c"), 1, 11300,
                res.getString(R.string.category_200_700)), "200911171800");
        // The 200.700 subtree, down to its four-segment entry, passes the same twelve-digit string
        // as the top-level codes. Other third- and fourth-level entries pass a different one, so
        // depth alone does not decide which string goes with an entry.
        addCategory(new Category("200.700.10",
                res.getDrawable(R.drawable.cat_200_700_10),
                Color.parseColor("#00875c"), 1, 11310,
                res.getString(R.string.category_200_700_10)), "200911171800");
        addCategory(new Category("200.700.10.10",
                res.getDrawable(R.drawable.cat_200_700_10_10),
                Color.parseColor("#bbbbbb"), 1, 11315,
                res.getString(R.string.category_200_700_10_10)), "200911171800");
        addCategory(new Category("200.700.20",
                res.getDrawable(R.drawable.cat_200_700_20),
                Color.parseColor("#00875c"), 1, 11310,
                res.getString(R.string.category_200_700_20)), "200911171800");
        // 200.800 has 11200 and 200.900 has 11100. The two children of 200.900 share 11150.
        addCategory(new Category("200.800",
                res.getDrawable(R.drawable.cat_200_800),
                Color.parseColor("#00875c"), 1, 11200,
                res.getString(R.string.category_200_800)), "200911171800");
        addCategory(new Category("200.900",
                res.getDrawable(R.drawable.cat_200_900),
                Color.parseColor("#00875c"), 1, 11100,
                res.getString(R.string.category_200_900)), "200911171800");
        addCategory(new Category("200.900.10",
                res.getDrawable(R.drawable.cat_200_900_10),
                Color.parseColor("#00875c"), 1, 11150,
                res.getString(R.string.category_200_900_10)), "201001041400");
        addCategory(new Category("200.900.20",
                res.getDrawable(R.drawable.cat_200_900_20),
                Color.parseColor("#00875c"), 1, 11150,
                res.getString(R.string.category_200_900_20)), "201001041400");
        // Group 300 uses #008744 and the value 1000. Its second-level values are 10100, 10200,
        // 10400 for 300.300 and 10300 for 300.400, so here they rise with the codes except for the
        // last two.
        addCategory(new Category("300",
                res.getDrawable(R.drawable.cat_300),
                Color.parseColor("#008744"), 1, 1000,
                res.getString(R.string.category_300)), "200911171800");
        addCategory(new Category("300.100",
                res.getDrawable(R.drawable.cat_300_100),
                Color.parseColor("#008744"), 1, 10100,
                res.getString(R.string.category_300_100)), "200911171800");
        addCategory(new Category("300.200",
                res.getDrawable(R.drawable.cat_300_200),
                Color.parseColor("#008744"), 1, 10200,
                res.getString(R.string.category_300_200)), "200911171800");
        // The children of 300.200 alternate between two values. In add order they are 10250,
        // 10240, 10240, 10250, 10250, 10250, 10240, all near the parent's 10200.
        addCategory(new Category("300.200.10",
                res.getDrawable(R.drawable.cat_300_200_10),
                Color.parseColor("#008744"), 1, 10250,
                res.getString(R.string.category_300_200_10)), "201001041400");
        addCategory(new Category("300.200.20",
                res.getDrawable(R.drawable.cat_300_200_20),
                Color.parseColor("#008744"), 1, 10240,
                res.getString(R.string.category_300_200_20)), "201001041400");
        addCategory(new Category("300.200.30",
                res.getDrawable(R.drawable.cat_300_200_30),
                Color.parseColor("#008744"), 1, 10240,
                res.getString(R.string.category_300_200_30)), "201001041400");
        addCategory(new Category("300.200.40",
                res.getDrawable(R.drawable.cat_300_200_40),
                Color.parseColor("#008744"), 1, 10250,
                res.getString(R.string.category_300_200_40)), "201001041400");
        addCategory(new Category("300.200.50",
                res.getDrawable(R.drawable.cat_300_200_50),
                Color.parseColor("#008744"), 1, 10250,
                res.getString(R.string.category_300_200_50)), "201001041400");
        addCategory(new Category("300.200.60",
                res.getDrawable(R.drawable.cat_300_200_60),
                Color.parseColor("#008744"), 1, 10250,
                res.getString(R.string.category_300_200_60)), "201001041400");
        addCategory(new Category("300.200.70",
                res.getDrawable(R.drawable.cat_300_200_70),
                Color.parseColor("#008744"), 1, 10240,
                res.getString(R.string.category_300_200_70)), "201001041400");
        addCategory(new Category("300.300",
                res.getDrawable(R.drawable.cat_300_300),
                Color.parseColor("#008744"), 1, 10400,
                res.getString(R.string.category_300_300)), "200911171800");
        // The children of 300.300 take 10440, 10440, 10450, 10450, 10440 around the parent's
        // 10400.
        addCategory(new Category("300.300.10",
                res.getDrawable(R.drawable.cat_300_300_10),
                Color.parseColor("#008744"), 1, 10440,
                res.getString(R.string.category_300_300_10)), "201001041400");
        addCategory(new Category("300.300.20",
                res.getDrawable(R.drawable.cat_300_300_20),
                Color.parseColor("#008744"), 1, 10440,
                res.getString(R.string.category_300_300_20)), "201001041400");
        addCategory(new Category("300.300.30",
                res.getDrawable(R.drawable.cat_300_300_30),
                Color.parseColor("#008744"), 1, 10450,
                res.getString(R.string.category_300_300_30)), "201001041400");
        addCategory(new Category("300.300.40",
                res.getDrawable(R.drawable.cat_300_300_40),
                Color.parseColor("#008744"), 1, 10450,
                res.getString(R.string.category_300_300_40)), "201001041400");
        addCategory(new Category("300.300.50",
                res.getDrawable(R.drawable.cat_300_300_50),
                Color.parseColor("#008744"), 1, 10440,
                res.getString(R.string.category_300_300_50)), "201001041400");
        addCategory(new Category("300.400",
                res.getDrawable(R.drawable.cat_300_400),
                Color.parseColor("#008744"), 1, 10300,
                res.getString(R.string.category_300_400)), "200911171800");
        // All four children of 300.400 share 10350, the parent's 10300 plus 50.
        addCategory(new Category("300.400.10",
                res.getDrawable(R.drawable.cat_300_400_10),
                Color.parseColor("#008744"), 1, 10350,
                res.getString(R.string.category_300_400_10)), "201001041400");
        addCategory(new Category("300.400.20",
                res.getDrawable(R.drawable.cat_300_400_20),
                Color.parseColor("#008744"), 1, 10350,
                res.getString(R.string.category_300_400_20)), "201001041400");
        addCategory(new Category("300.400.30",
                res.getDrawable(R.drawable.cat_300_400_30),
                Color.parseColor("#008744"), 1, 10350,
                res.getString(R.string.category_300_400_30)), "201001041400");
        addCategory(new Category("300.400.40",
                res.getDrawable(R.drawable.cat_300_400_40),
                Color.parseColor("#008744"), 1, 10350,
                res.getString(R.string.category_300_400_40)), "201001041400");
        // Group 400 uses #00872b and the value 900. Its second-level entries have 9300, 9200 and
        // 9100, falling as the codes rise.
        addCategory(new Category("400",
                res.getDrawable(R.drawable.cat_400),
                Color.parseColor("#00872b"), 1, 900,
                res.getString(R.string.category_400)), "200911171800");
        addCategory(new Category("400.100",
                res.getDrawable(R.drawable.cat_400_100),
                Color.parseColor("#00872b"), 1, 9300,
                res.getString(R.string.category_400_100)), "200911171800");
        // The children of 400.100 take 9340, 9330, 9310, 9320. The order of these values differs
        // from the order of the codes.
        addCategory(new Category("400.100.10",
                res.getDrawable(R.drawable.cat_400_100_10),
                Color.parseColor("#00872b"), 1, 9340,
                res.getString(R.string.category_400_100_10)), "201001041400");
        addCategory(new Category("400.100.20",
                res.getDrawable(R.drawable.cat_400_100_20),
                Color.parseColor("#00872b"), 1, 9330,
                res.getString(R.string.category_400_100_20)), "201001041400");
        addCategory(new Category("400.100.30",
                res.getDrawable(R.drawable.cat_400_100_30),
                Color.parseColor("#00872b"), 1, 9310,
                res.getString(R.string.category_400_100_30)), "201001041400");
        addCategory(new Category("400.100.40",
                res.getDrawable(R.drawable.cat_400_100_40),
                Color.parseColor("#00872b"), 1, 9320,
                res.getString(R.string.category_400_100_40)), "201001041400");
        addCategory(new Category("400.200",
                res.getDrawable(R.drawable.cat_400_200),
                Color.parseColor("#00872b"), 1, 9200,
                res.getString(R.string.category_400_200)), "200911171800");
        // The sixteen children 400.200.10 through 400.200.160 all share 9250 and one twelve-digit
        // string. Being three-segment codes, they keep the group color instead of #bbbbbb.
        addCategory(new Category("400.200.10",
                res.getDrawable(R.drawable.cat_400_200_10),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_10)), "200912302300");
        addCategory(new Category("400.200.20",
                res.getDrawable(R.drawable.cat_400_200_20),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_20)), "200912302300");
        addCategory(new Category("400.200.30",
                res.getDrawable(R.drawable.cat_400_200_30),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_30)), "200912302300");
        addCategory(new Category("400.200.40",
                res.getDrawable(R.drawable.cat_400_200_40),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_40)), "200912302300");
        addCategory(new Category("400.200.50",
                res.getDrawable(R.drawable.cat_400_200_50),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_50)), "200912302300");
        addCategory(new Category("400.200.60",
                res.getDrawable(R.drawable.cat_400_200_60),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_60)), "200912302300");
        addCategory(new Category("400.200.70",
                res.getDrawable(R.drawable.cat_400_200_70),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_70)), "200912302300");
        addCategory(new Category("400.200.80",
                res.getDrawable(R.drawable.cat_400_200_80),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_80)), "200912302300");
        addCategory(new Category("400.200.90",
                res.getDrawable(R.drawable.cat_400_200_90),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_90)), "200912302300");
        addCategory(new Category("400.200.100",
                res.getDrawable(R.drawable.cat_400_200_100),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_100)), "200912302300");
        addCategory(new Category("400.200.110",
                res.getDrawable(R.drawable.cat_400_200_110),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_110)), "200912302300");
        addCategory(new Category("400.200.120",
                res.getDrawable(R.drawable.cat_400_200_120),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_120)), "200912302300");
        addCategory(new Category("400.200.130",
                res.getDrawable(R.drawable.cat_400_200_130),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_130)), "200912302300");
        addCategory(new Category("400.200.140",
                res.getDrawable(R.drawable.cat_400_200_140),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_140)), "200912302300");
        addCategory(new Category("400.200.150",
                res.getDrawable(R.drawable.cat_400_200_150),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_150)), "200912302300");
        addCategory(new Category("400.200.160",
                res.getDrawable(R.drawable.cat_400_200_160),
                Color.parseColor("#00872b"), 1, 9250,
                res.getString(R.string.category_400_200_160)), "200912302300");
        // 400.300 has 9100 and no children, which closes group 400.
        addCategory(new Category("400.300",
                res.getDrawable(R.drawable.cat_400_300),
                Color.parseColor("#00872b"), 1, 9100,
                res.getString(R.string.category_400_300)), "200911171800");
        // Group 500 has both the code and the value 500, with #008712. Its two children, 5200 and
        // 5100, are ten times the parent's value plus an offset, as under 100.
        addCategory(new Category("500",
                res.getDrawable(R.drawable.cat_500),
                Color.parseColor("#008712"), 1, 500,
                res.getString(R.string.category_500)), "200911171800");
        addCategory(new Category("500.100",
                res.getDrawable(R.drawable.cat_500_100),
                Color.parseColor("#008712"), 1, 5200,
                res.getString(R.string.category_500_100)), "201001041400");
        addCategory(new Category("500.200",
                res.getDrawable(R.drawable.cat_500_200),
                Color.parseColor("#008712"), 1, 5100,
                res.getString(R.string.category_500_200)), "201001041400");
        // 600 is the first entry whose fourth argument is 2 instead of 1; the only other is 700.
        // Its 15000 is far above the other top-level values, which range from 100 to 1300, and
        // falls in the range used by second-level entries elsewhere.
        addCategory(new Category("600",
                res.getDrawable(R.drawable.cat_600),
                Color.parseColor("#078700"), 2, 15000,
                res.getString(R.string.category_600)), "200911171800");
        // The children of 600 go back to 1 in the fourth argument, so that value is not carried
        // down from the parent. Their values in add order are 15400, 15200, 15100, 15300.
        addCategory(new Category("600.100",
                res.getDrawable(R.drawable.cat_600_100),
                Color.parseColor("#078700"), 1, 15400,
                res.getString(R.string.category_600_100)), "201001041400");
        addCategory(new Category("600.200",
                res.getDrawable(R.drawable.cat_600_200),
                Color.parseColor("#078700"), 1, 15200,
                res.getString(R.string.category_600_200)), "201001041400");
        addCategory(new Category("600.300",
                res.getDrawable(R.drawable.cat_600_300),
                Color.parseColor("#078700"), 1, 15100,
                res.getString(R.string.category_600_300)), "201001041400");
        addCategory(new Category("600.400",
                res.getDrawable(R.drawable.cat_600_400),
                Color.parseColor("#078700"), 1, 15300,
                res.getString(R.string.category_600_400)), "201001041400");
        // 700 also passes 2 and has 14000. No entries are added under it.
        addCategory(new Category("700",
                res.getDrawable(R.drawable.cat_700),
                Color.parseColor("#208700"), 2, 14000,
                res.getString(R.string.category_700)), "200911171800");
        // 800 has 700 while 900 has 800. Across the thirteen top-level codes the values in add
        // order are 1300, 1100, 1000, 900, 500, 15000, 14000, 700, 800, 600, 400, 300, 100, which
        // do not track the codes.
        addCategory(new Category("800",
                res.getDrawable(R.drawable.cat_800),
                Color.parseColor("#388700"), 1, 700,
                res.getString(R.string.category_800)), "200911171800");
        // 800.100 has 7000, ten times its parent's 700.
        addCategory(new Category("800.100",
                res.getDrawable(R.drawable.cat_800_100),
                Color.parseColor("#388700"), 1, 7000,
                res.getString(R.string.category_800_100)), "201001041400");
        addCategory(new Category("900",
                res.getDrawable(R.drawable.cat_900),
                Color.parseColor("#518700"), 1, 800,
                res.getString(R.string.category_900)), "200911171800");
        // 1000 has 600, and its only child 1000.100 has 6000, again ten times the parent's value.
        addCategory(new Category("1000",
                res.getDrawable(R.drawable.cat_1000),
                Color.parseColor("#698600"), 1, 600,
                res.getString(R.string.category_1000)), "200911171800");
        addCategory(new Category("1000.100",
                res.getDrawable(R.drawable.cat_1000_100),
                Color.parseColor("#698600"), 1, 6000,
                res.getString(R.string.category_1000_100)), "201001041400");
        // 1100 has 400 and no children.
        addCategory(new Category("1100",
                res.getDrawable(R.drawable.cat_1100),
                Color.parseColor("#838700"), 1, 400,
                res.getString(R.string.category_1100)), "200911171800");
        // 1200 and 1250 share #877300, the only two top-level codes with the same color. Every
        // other top-level code has a color of its own.
        addCategory(new Category("1200",
                res.getDrawable(R.drawable.cat_1200),
                Color.parseColor("#877300"), 1, 300,
                res.getString(R.string.category_1200)), "200911171800");
        // 1250 is the last call and has the smallest value, 100. It is also the only top-level
        // code that is not a multiple of 100.
        addCategory(new Category("1250",
                res.getDrawable(R.drawable.cat_1250),
                Color.parseColor("#877300"), 1, 100,
                res.getString(R.string.category_1250)), "200911171800");
    }
}
