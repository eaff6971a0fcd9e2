/*
 * Holds a fixed catalog of editor sticker items in thirteen categories, each an array of
 * EditorPanel entries built from a label, an image resource and a numeric id. One lazily created
 * instance gathers the arrays into categories in a set order, looks items up by id across all of
 * them, and copies arrays into cached ArrayLists on request. The arrays are filled by field
 * initializers, which run before the constructor body, so every array exists by the time the
 * categories are built.
 */
package cn.quavero.XGWangYi.ui.editor;

import cn.quavero.XGWangYi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private, so instances come only from getInstance. The fields are public or
 * package-private and can be read or changed directly by callers.
 */
public class StickerCatalog {
    /**
     * Null until the first getInstance call; after that every caller shares this one object and so
     * the same arrays, categories and cached lists.
     */
    static StickerCatalog instance;
    /**
     * Inner class, so each Category belongs to the StickerCatalog that built it.
     */
    class Category{
        public EditorPanel[] items;
        public Category(String title, EditorPanel[] items) {
            // Stores a reference to the array passed in, not a copy, so a change to an element
            // slot of, say, pasterItems also shows through its category and through findById.
            this.items = items;
        }
    }

    //简笔
    public EditorPanel[] pasterItems = new EditorPanel[]{
            new EditorPanel("",R.mipmap.ico_paster1, 1000),
            new EditorPanel("",R.mipmap.ico_paster2,1001),
            new EditorPanel("",R.mipmap.ico_paster3,1002),
            new EditorPanel("",R.mipmap.ico_paster4,1003),
            new EditorPanel("",R.mipmap.ico_paster5,1004),
            new EditorPanel("",R.mipmap.ico_paster6,1005),
            new EditorPanel("",R.mipmap.ico_paster7,1006),
            new EditorPanel("",R.mipmap.ico_paster8,1007),
            new EditorPanel("",R.mipmap.ico_paster9,1008),
            new EditorPanel("",R.mipmap.ico_paster10,1009),
            new EditorPanel("",R.mipmap.ico_paster11,1010),
    };

    //精选
    public EditorPanel[] choicenessItems = new EditorPanel[]{
            new EditorPanel("",R.mipmap.ico_choiceness1, 1011),
            new EditorPanel("",R.mipmap.ico_choiceness2,1012),
            new EditorPanel("",R.mipmap.ico_choiceness3,1013),
            new EditorPanel("",R.mipmap.ico_choiceness4,1014),
            new EditorPanel("",R.mipmap.ico_choiceness5,1015),
            new EditorPanel("",R.mipmap.ico_choiceness6,1016),
            new EditorPanel("",R.mipmap.ico_choiceness7,1017),
            new EditorPanel("",R.mipmap.ico_choiceness8,1018),
    };

    //趣味
    public EditorPanel[] interestItems = new EditorPanel[]{
            new EditorPanel("",R.mipmap.interest1,1019),
            new EditorPanel("",R.mipmap.interest2,1020),
            new EditorPanel("",R.mipmap.interest3,1021),
            new EditorPanel("",R.mipmap.interest4,1022),
            new EditorPanel("",R.mipmap.interest5,1023),
            new EditorPanel("",R.mipmap.interest6,1024),
            new EditorPanel("",R.mipmap.interest7,1025),
            new EditorPanel("",R.mipmap.interest8,1026),
            new EditorPanel("",R.mipmap.interest9,1027),
            new EditorPanel("",R.mipmap.interest10,1028),
    };
    //日常
    public EditorPanel[] dayItems = new EditorPanel[]{
            new EditorPanel("",R.mipmap.day1,1029),
            new EditorPanel("",R.mipmap.day2,1030),
            new EditorPanel("",R.mipmap.day3,1031),
            new EditorPanel("",R.mipmap.day4,1032),
            new EditorPanel("",R.mipmap.day5,1033),
            new EditorPanel("",R.mipmap.day6,1034),
    };
    //表情
    public EditorPanel[] expressionItems = new EditorPanel[]{
            new EditorPanel("",R.drawable.im_91,91),
            new EditorPanel("",R.drawable.im_92,92),
            new EditorPanel("",R.drawable.im_93,93),
            new EditorPanel("",R.drawable.im_94,94),
            new EditorPanel("",R.drawable.im_95,95),
            new EditorPanel("",R.drawable.im_96,96),
            new EditorPanel("",R.drawable.im_97,97),
            new EditorPanel("",R.drawable.im_98,98),
            new EditorPanel("",R.drawable.im_99,99),
            new EditorPanel("",R.drawable.im_100,100),
            new EditorPanel("",R.drawable.im_101,101),
            new EditorPanel("",R.drawable.im_102,102),
            new EditorPanel("表情2", R.drawable.im46, 46),
            new EditorPanel("表情2", R.drawable.im47, 47),
            new EditorPanel("表情2", R.drawable.im48, 48),
            new EditorPanel("表情2", R.drawable.im49, 49),
            new EditorPanel("表情2", R.drawable.im50, 50),

            new EditorPanel("表情1", R.drawable.im31, 31),
            new EditorPanel("表情2", R.drawable.im32, 32),
            new EditorPanel("表情2", R.drawable.im33, 33),
            new EditorPanel("表情2", R.drawable.im34, 34),
            new EditorPanel("表情2", R.drawable.im35, 35),
            new EditorPanel("表情2", R.drawable.im36, 36),
            new EditorPanel("表情2", R.drawable.im37, 37),
            new EditorPanel("表情2", R.drawable.im38, 38),
            new EditorPanel("表情2", R.drawable.im39, 39),
            new EditorPanel("表情2", R.drawable.im40, 40),
            new EditorPanel("表情2", R.drawable.im44, 44),
            new EditorPanel("表情2", R.drawable.im45, 45),
    };
    //美食
    public EditorPanel[] foodItems = new EditorPanel[]{
            new EditorPanel("crab" ,R.drawable.food_01_crab, 60),
            new EditorPanel("fish" ,R.drawable.food_01_fish, 61),
            new EditorPanel("octopus" ,R.drawable.food_01_octopus, 62),
            new EditorPanel("seafood" ,R.drawable.food_01_seafood, 63),
            new EditorPanel("shellfish" ,R.drawable.food_01_shellfish, 64),
            new EditorPanel("shrimp" ,R.drawable.food_01_shrimp, 65),
            new EditorPanel("",R.drawable.food_02_noodel, 66),
            new EditorPanel("",R.drawable.food_02_pizza, 67),
            new EditorPanel("",R.drawable.food_02_potatochips, 68),
            new EditorPanel("",R.drawable.food_02_salad, 69),
            new EditorPanel("",R.drawable.food_03_bacon, 70),
            new EditorPanel("",R.drawable.food_03_sausage, 71),
            new EditorPanel("",R.drawable.food_03_skewers, 72),
            new EditorPanel("",R.drawable.food_03_turkey, 73),
            new EditorPanel("",R.drawable.food_04_carrot, 74),
            new EditorPanel("",R.drawable.food_04_chili, 75),
            new EditorPanel("",R.drawable.food_04_corn, 76),
            new EditorPanel("",R.drawable.food_04_eggplant, 77),
            new EditorPanel("",R.drawable.food_04_onion, 78),
            new EditorPanel("",R.drawable.food_04_peas, 79),
            new EditorPanel("",R.drawable.food_04_carrot2, 80),
            new EditorPanel("",R.drawable.food_04_tamoto, 81),
            new EditorPanel("",R.drawable.food_05_apple, 82),
            new EditorPanel("",R.drawable.food_05_banana, 83),
            new EditorPanel("",R.drawable.food_05_cherries, 84),
            new EditorPanel("",R.drawable.food_05_grape, 85),
            new EditorPanel("",R.drawable.food_05_orange, 86),
            new EditorPanel("",R.drawable.food_05_pear, 87),
            new EditorPanel("",R.drawable.food_05_pineapple, 88),
            new EditorPanel("",R.drawable.food_05_plum, 89),
            new EditorPanel("",R.drawable.food_05_strawberry, 90),
            new EditorPanel("",R.drawable.food_05_watermelon, 158),
    };
    //气泡
    public EditorPanel[] bubbleItems = new EditorPanel[]{
            new EditorPanel("",R.drawable.bubble_graph_6, 103),
            new EditorPanel("",R.drawable.bubble_graph_7, 104),
            new EditorPanel("",R.drawable.bubble_graph_8, 105),
            new EditorPanel("",R.drawable.bubble_graph_9, 106),
            new EditorPanel("",R.drawable.bubble_graph_10, 107),
            new EditorPanel("气泡1", R.drawable.bubble_graph_1, 7),
            new EditorPanel("气泡2", R.drawable.bubble_graph_2,8),
            new EditorPanel("气泡3", R.drawable.bubble_graph_3, 9),
            new EditorPanel("气泡4", R.drawable.bubble_graph_4,10),
            new EditorPanel("气泡5", R.drawable.bubble_graph_5, 11),
    };

    //花边
    public EditorPanel[] lineItems = new EditorPanel[]{
            new EditorPanel("",R.drawable.line_7, 108),
            new EditorPanel("",R.drawable.line_8, 109),
            new EditorPanel("",R.drawable.line_9, 110),
            new EditorPanel("",R.drawable.line_10, 111),
            new EditorPanel("",R.drawable.line_11, 112),
            new EditorPanel("",R.drawable.line_12, 113),
            new EditorPanel("",R.drawable.line_13, 114),
            new EditorPanel("",R.drawable.line_14, 115),
            new EditorPanel("",R.drawable.line_15, 116),
            new EditorPanel("",R.drawable.line_16, 117),
            new EditorPanel("",R.drawable.line_17, 118),
            new EditorPanel("花边1", R.drawable.line_1, 1),
            new EditorPanel("花边2", R.drawable.line_2, 2),
            new EditorPanel("花边3", R.drawable.line_3, 3),
            new EditorPanel("花边4", R.drawable.line_4, 4),
            new EditorPanel("花边5", R.drawable.line_5, 5),
            new EditorPanel("花边6", R.drawable.line_6, 6),
    };

    //天气
    public EditorPanel[] weatherItems = new EditorPanel[]{
            new EditorPanel("",R.drawable.weather_01_cloudy, 131),
            new EditorPanel("",R.drawable.weather_01_fiercewind, 132),
            new EditorPanel("",R.drawable.weather_01_lightning, 133),
            new EditorPanel("",R.drawable.weather_01_night, 134),
            new EditorPanel("",R.drawable.weather_01_overcast, 135),
            new EditorPanel("",R.drawable.weather_01_rainbow, 136),
            new EditorPanel("",R.drawable.weather_01_snowstom, 137),
            new EditorPanel("",R.drawable.weather_01_sunny, 138),
            new EditorPanel("",R.drawable.weather_01_sunrise, 139),
            new EditorPanel("",R.drawable.weather_01_sunset, 140),
            new EditorPanel("",R.drawable.weather_01_tornado, 141),
            new EditorPanel("",R.drawable.weather_01_wind, 142),
    };

    //形状
    public EditorPanel[] shapeItems = new EditorPanel[]{
            new EditorPanel("",R.drawable.graph_01, 143),
            new EditorPanel("",R.drawable.graph_02, 144),
            new EditorPanel("",R.drawable.graph_03, 145),
            new EditorPanel("",R.drawable.graph_04, 146),
            new EditorPanel("",R.drawable.graph_05, 147),
            new EditorPanel("",R.drawable.graph_06, 148),
            new EditorPanel("",R.drawable.graph_07, 149),
            new EditorPanel("",R.drawable.graph_08, 150),
            new EditorPanel("",R.drawable.graph_09, 151),
            new EditorPanel("",R.drawable.graph_10, 152),
            new EditorPanel("",R.drawable.graph_11, 153),
            new EditorPanel("",R.drawable.graph_12, 154),
            new EditorPanel("",R.drawable.graph_13, 155),
            new EditorPanel("",R.drawable.graph_14, 156),
            new EditorPanel("",R.drawable.graph_15, 157),
    };

    //探索
    public EditorPanel[] questItems = new EditorPanel[]{
            new EditorPanel("" ,R.drawable.travel_01_beach, 119),
            new EditorPanel("" ,R.drawable.travel_01_cruise, 120),
            new EditorPanel("" ,R.drawable.travel_01_extreme_tourism, 121),
            new EditorPanel("" ,R.drawable.travel_01_ski, 122),
            new EditorPanel("" ,R.drawable.travel_01_sunbathe, 123),

            new EditorPanel("探索1" ,R.drawable.quest_bottle, 21),
            new EditorPanel("探索2" ,R.drawable.quest_dream, 22),
            new EditorPanel("探索3" ,R.drawable.quest_plane, 23),
            new EditorPanel("探索4" ,R.drawable.quest_robot, 24),
            new EditorPanel("探索5" ,R.drawable.quest_rocket, 25),
            new EditorPanel("探索6" ,R.drawable.quest_sailing, 26),
            new EditorPanel("探索6" ,R.drawable.quest_telescope, 27),
    };

    //邮戳
    public EditorPanel[] postmarkItems = new EditorPanel[]{
            new EditorPanel("" ,R.drawable.postmark_5, 124),
            new EditorPanel("" ,R.drawable.postmark_6, 125),
            new EditorPanel("" ,R.drawable.postmark_7, 126),
            new EditorPanel("" ,R.drawable.postmark_8, 127),
            new EditorPanel("" ,R.drawable.postmark_9, 128),
            new EditorPanel("" ,R.drawable.postmark_10, 129),
            new EditorPanel("" ,R.drawable.postmark_11, 130),

            new EditorPanel("邮戳1" ,R.drawable.postmark_1, 17),
            new EditorPanel("邮戳2" ,R.drawable.postmark_2, 18),
            new EditorPanel("邮戳3" ,R.drawable.postmark_3, 19),
            new EditorPanel("邮戳4" ,R.drawable.postmark_4, 20),
    };

    //其它
    public EditorPanel[] otherItems = new EditorPanel[]{
            new EditorPanel("生日" ,R.drawable.other_birthday, 28),
            new EditorPanel("爱情" ,R.drawable.other_love, 29),
            new EditorPanel("旅行" ,R.drawable.other_travel, 30),
    };
    /**
     * The order of this list is the category order and the search order of findById. It is public
     * and mutable, so a category added later is searched as well.
     */
    public List<Category> categories = new ArrayList<>();
    /**
     * The first two entries are the reverse of their field declarations: choicenessItems is at
     * index 0 and pasterItems at index 1.
     */
    private StickerCatalog(){
        categories.add(new Category("精选", choicenessItems));
        categories.add(new Category("简笔", pasterItems));
        categories.add(new Category("趣味", interestItems));
        categories.add(new Category("日常", dayItems));

        // Indexes 4 and 5 hold the expression and food arrays, in the same order as their fields.
        categories.add(new Category("表情", expressionItems));
        categories.add(new Category("美食", foodItems));

        categories.add(new Category("气泡",bubbleItems));
        categories.add(new Category("花边", lineItems));

        // Postmark and quest come before weather and shape here, though the fields are declared
        // the other way round; this list, not the declaration order, decides position.
        categories.add(new Category("邮戳", postmarkItems));
        categories.add(new Category("探索", questItems));

        categories.add(new Category("天气", weatherItems));
        categories.add(new Category("形状", shapeItems));

        // The other-items array is last, at index 12, and is reachable through categories and
        // findById; no list getter covers it.
        categories.add(new Category("其它", otherItems));
    }
    /**
     * The first call does all the allocation at once, building every array and the category list;
     * later calls only return instance.
     */
    public static StickerCatalog getInstance(){
        if(instance == null)
            instance = new StickerCatalog();
        return instance;
    }

    /**
     * Walks categories in list order and each array in element order, returning the first item
     * whose getId matches. For example, 1011 is the first element of the first category, while 5
     * is matched only after the choiceness, paster, interest, day, expression, food and bubble
     * arrays have all been walked. Ids are not sorted within arrays, for example expression runs
     * 91 to 102 and then 46 to 50, so the scan cannot stop early.
     */
    public EditorPanel findById(int id) {
        for(Category c:categories){
            for(EditorPanel s:c.items){
                if(s.getId() == id)
                    return s;
            }
        }
        // Reached for any id in none of the arrays, such as 12, which lies between the bubble ids
        // 7 to 11 and the postmark ids 17 to 20, so callers must check for null.
        return null;
    }

    /**
     * Cache for getPasterList; it stays null until that method first runs, so code in this package
     * that reads the field directly may see null.
     */
    List<EditorPanel> pasterList;
    /**
     * Copies the 11 entries of pasterItems, ids 1000 to 1010, into a new ArrayList once and
     * returns that same list on every later call. The list holds the same EditorPanel objects as
     * the array, but adding or removing list entries does not change the array, its category or
     * findById.
     */
    public List<EditorPanel> getPasterList(){
        if(pasterList == null){
            pasterList = new ArrayList<>();
            for(EditorPanel item:pasterItems){
                pasterList.add(item);
            }
        }
        return pasterList;
    }

    List<EditorPanel> choicenessList;
    /**
     * 8 entries, ids 1011 to 1018. This array is category index 0, so findById checks these items
     * first.
     */
    public List<EditorPanel> getChoicenessList(){
        if(choicenessList == null){
            choicenessList = new ArrayList<>();
            for(EditorPanel item:choicenessItems){
                choicenessList.add(item);
            }
        }
        return choicenessList;
    }

    List<EditorPanel> interestList;
    /**
     * 10 entries, ids 1019 to 1028. Because the list is cached, a caller that sorts or clears it
     * changes what every later caller receives.
     */
    public List<EditorPanel> getInterestList(){
        if(interestList == null){
            interestList = new ArrayList<>();
            for(EditorPanel item:interestItems){
                interestList.add(item);
            }
        }
        return interestList;
    }

    List<EditorPanel> dayList;
    /**
     * 6 entries, ids 1029 to 1034, the highest ids in the catalog.
     */
    public List<EditorPanel> getDayList(){
        if(dayList == null){
            dayList = new ArrayList<>();
            for(EditorPanel item:dayItems){
                dayList.add(item);
            }
        }
        return dayList;
    }

    List<EditorPanel> expressionList;
    /**
     * 29 entries, listed in array order: 91 to 102, then 46 to 50, then 31 to 40, 44 and 45.
     * Positions in the returned list follow that order, not id order, so the 46 entry is the
     * thirteenth element.
     */
    public List<EditorPanel> getExpressionList(){
        if(expressionList == null){
            expressionList = new ArrayList<>();
            for(EditorPanel item:expressionItems){
                expressionList.add(item);
            }
        }
        return expressionList;
    }

    List<EditorPanel> foodList;
    /**
     * 32 entries with ids 60 to 90 in sequence, followed by 158 as the last element.
     */
    public List<EditorPanel> getFoodList(){
        if(foodList == null){
            foodList = new ArrayList<>();
            for(EditorPanel item:foodItems){
                foodList.add(item);
            }
        }
        return foodList;
    }

    List<EditorPanel> bubbleList;
    /**
     * 10 entries: ids 103 to 107 first, then 7 to 11, so index 5 holds id 7.
     */
    public List<EditorPanel> getBubbleList(){
        if(bubbleList == null){
            bubbleList = new ArrayList<>();
            for(EditorPanel item:bubbleItems){
                bubbleList.add(item);
            }
        }
        return bubbleList;
    }

    List<EditorPanel> lineList;
    /**
     * 17 entries: ids 108 to 118 first, then 1 to 6, so index 0 holds id 108 and id 1 is at index
     * 11.
     */
    public List<EditorPanel> getLineList(){
        if(lineList == null){
            lineList = new ArrayList<>();
            for(EditorPanel item:lineItems){
                lineList.add(item);
            }
        }
        return lineList;
    }

    List<EditorPanel> postmarkList;
    /**
     * 11 entries: ids 124 to 130 first, then 17 to 20.
     */
    public List<EditorPanel> getPostmarkList(){
        if(postmarkList == null){
            postmarkList = new ArrayList<>();
            for(EditorPanel item:postmarkItems){
                postmarkList.add(item);
            }
        }
        return postmarkList;
    }

    List<EditorPanel> questList;
    /**
     * 12 entries: ids 119 to 123 first, then 21 to 27.
     */
    public List<EditorPanel> getQuestList(){
        if(questList == null){
            questList = new ArrayList<>();
            for(EditorPanel item:questItems){
                questList.add(item);
            }
        }
        return questList;
    }

    List<EditorPanel> weatherList;
    /**
     * 12 entries with ids 131 to 142 in ascending order, so an element's id is 131 plus its index.
     */
    public List<EditorPanel> getWeatherList(){
        if(weatherList == null){
            weatherList = new ArrayList<>();
            for(EditorPanel item:weatherItems){
                weatherList.add(item);
            }
        }
        return weatherList;
    }

    List<EditorPanel> shapeList;
    /**
     * 15 entries with ids 143 to 157 in ascending order, so an element's id is 143 plus its index.
     */
    public List<EditorPanel> getShapeList(){
        if(shapeList == null){
            shapeList = new ArrayList<>();
            for(EditorPanel item:shapeItems){
                shapeList.add(item);
            }
        }
        return shapeList;
    }
}
