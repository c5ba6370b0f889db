/*
 * Tracks a reading plan that covers a contiguous slice of a book's catalog list. initPlanCatalogs
 * must run first: it takes the plan's start through end entries into planCatalogs, records both
 * indexes, and calls initData. initData resets every plan entry to unread and maps each path to
 * its position. readFinishCatalog then marks entries read and raises progress as an integer
 * percentage, never lowering it, while isAllComplete and getNextPlan read the same state. Calls
 * made before initialisation find catalogMap, planCatalogs or mAllCatalogs still null.
 */
package com.gallelio.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*计划管理类*/
public class ReadPlanManager {
    /**
     * Used only by readFinishPlan, to compare against the plan's end catalog.
     */
    private ReadingPlan readingPlan;
    /**
     * A percentage taken from the plan at init; readFinishCatalog only ever raises it.
     */
    private int progress;
    private List<BookCatalog> planCatalogs;

    public List<BookCatalog> getmAllCatalogs() {
        return mAllCatalogs;
    }

    public List<BookCatalog> getPlanCatalogs() {
        return planCatalogs;
    }

    private List<BookCatalog> mAllCatalogs;
    /**
     * Maps each plan entry's path to its index in planCatalogs; a path that appears twice keeps
     * its later index.
     */
    private Map<String, Integer> catalogMap;
    private int numTotal, numFinish;
    /**
     * Positions within mAllCatalogs; if a start or end id is not found, the old value stays, which
     * is 0 on a fresh manager.
     */
    private int startIndex, endIndex;
    /**
     * Remembers paths already asked about through containReadCatalog.
     */
    private Map<String,Boolean>mapReadCatalogs=new HashMap<>();//看过的章节

    public int getProgress() {
        return progress;
    }

    /**
     * Replaces the plan slice and resets read state, but leaves mAllCatalogs, both indexes and
     * progress as they were.
     */
    public void setPlanCatalogs(List<BookCatalog> planCatalogs) {
        this.planCatalogs = planCatalogs;
        initData();
    }

    /*
    allCatalog 全书目录，plan 为初始已子计划
   加载全书目录并按计划加载子计划
    */
    public void initPlanCatalogs(List<BookCatalog> allCatalog, ReadingPlan plan) {
        try {
            mAllCatalogs = allCatalog;
            // A null plan throws here and is caught at the end; by then only mAllCatalogs has been
            // set, so the manager stays unusable.
            progress = plan.getProgress();
            readingPlan = plan;
            boolean flag = false;
            planCatalogs = new ArrayList<>();
            // Example: ids A, B, C, D, E with start B and end D give startIndex 1, endIndex 3 and
            // planCatalogs [B, C, D]. If the end id comes before the start id, the loop stops with
            // an empty plan. If no end id matches, the plan runs to the book's last entry.
            for (int i = 0; i < allCatalog.size(); i++) {
                BookCatalog catalog = allCatalog.get(i);
                if (!flag && catalog.getId() != null
                        && catalog.getId().equals(plan.getStartCatalogId())) {
                    startIndex = i;
                    flag = true;
                }
                if (flag)
                    planCatalogs.add(catalog);
                // The end check comes after the add, so the end entry is included; when start and
                // end are the same id, the plan holds exactly one entry.
                if (catalog.getId() != null && catalog.getId().equals(plan.getEndCatalogId())) {
                    endIndex = i;
                    break;
                }
            }
            // This loop only stops early and keeps nothing; a null getLastBookReadProgress
            // matches no entry.
            Iterator<BookCatalog> iterator = mAllCatalogs.iterator();
            while (iterator.hasNext()) {
                String cId = iterator.next().getId();
                if(plan.getLastBookReadProgress() != null
                        && TextUtils.equals(cId,plan.getLastBookReadProgress().getCatalogId())){
                    break;
                }
            }
            // Runs only if the slicing above succeeded; any earlier exception skips it, leaving
            // catalogMap null.
            initData();
        } catch (Exception e) {
            // Every failure is only printed; callers get no signal that initialisation failed.
            e.printStackTrace();
        }
    }

    /*
    初始化子计划
     */
    private void initData() {
        numTotal = planCatalogs.size();
        numFinish = 0;
        catalogMap = new HashMap<>();
        for (int i = 0; i < planCatalogs.size(); i++) {
            // This mutates the shared BookCatalog objects, which are also the entries in
            // mAllCatalogs, so their read flags reset too.
            planCatalogs.get(i).setAlreadyRead(false);
            catalogMap.put(planCatalogs.get(i).getPath(), i);
        }
    }

    public void readFinishCatalog(String path) {
        // Paths outside the plan are ignored, and a path already marked read returns early, so
        // repeats count only once.
        if (!catalogMap.containsKey(path))
            return;
        int position = catalogMap.get(path);
        BookCatalog catalog = planCatalogs.get(position);
        if (!catalog.isAlreadyRead()) {
            catalog.setAlreadyRead(true);
            numFinish++;
        }
        else
            return;
        // Integer percentage: with 3 entries, finishing 1, 2 and 3 gives 33, 66 and 100. A higher
        // value carried in from the plan is kept. numTotal cannot be 0 here, because an empty plan
        // leaves catalogMap empty and returns above.
        if ((numFinish * 100 / numTotal) > progress) {
            progress = numFinish * 100 / numTotal;
        }
    }

    public boolean readFinishPlan(String path){
        try {
           // True only when the path equals the plan's end catalog path; a null end catalog
           // throws, is printed, and yields false.
           if(TextUtils.equals(path,readingPlan.getEndCatalog().getPath()))
               return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The first call for a path records it and returns false; each later call for that path
     * returns true.
     */
    public boolean containReadCatalog(String path) {
        if (null == mapReadCatalogs) {
            mapReadCatalogs = new HashMap<>();
        }
        if (mapReadCatalogs.containsKey(path)) {
            return mapReadCatalogs.get(path);
        } else {
            mapReadCatalogs.put(path, true);
        }
        return false;
    }

    public boolean isNextLastCatalog(String path) {
        // Needs at least three entries; for a list of 10 it compares against index 7, the third
        // from last.
        if (mAllCatalogs.size() > 2) {
            BookCatalog catalog = mAllCatalogs.get(mAllCatalogs.size() - 3);
            if (catalog.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断该路径是否为计划的最后一章，且计划内章节均已读完
     *
     * @param path
     * @return
     */
    public boolean isAllComplete(String path) {
        if (!catalogMap.containsKey(path))
            return false;
        // Example: with plan [B, C, D], only D gives position 3, equal to the size. Every plan
        // entry must also be marked read for the result to be true.
        int position = catalogMap.get(path) + 1;
        if (position == planCatalogs.size()) {
            for (BookCatalog catalog : planCatalogs) {
                if (!catalog.isAlreadyRead())
                    return false;
            }
        } else {
            return false;
        }
        return true;

    }

    /*
     获取下一个计划
     如果当前计划已经读完
     */
    public ReadingPlan getNextPlan() {
        // No next plan when the current end already sits at or past the book's last index.
        if (endIndex >= mAllCatalogs.size()-1)
            return null;
        ReadingPlan plan = new ReadingPlan();

        String startCatalogId = mAllCatalogs.get(endIndex + 1).getId();
        // Keeps the same plan length. Example: endIndex 3 with 3 plan entries gives start index 4
        // and end index 6. A book with only 6 entries clamps the end to index 5. The returned plan
        // carries only the two ids.
        int nextPosition = endIndex + planCatalogs.size();
        String endCatalogId = nextPosition > (mAllCatalogs.size() - 1) ? mAllCatalogs.get(mAllCatalogs.size() - 1).getId() : mAllCatalogs.get(nextPosition).getId();
        plan.setStartCatalogId(startCatalogId);
        plan.setEndCatalogId(endCatalogId);
        return plan;
    }


    public boolean containPlanCatalog(String path) {
        // A linear scan rather than a catalogMap lookup; TextUtils.equals treats a null path as
        // matching an entry whose path is null.
        for (BookCatalog catalog : planCatalogs) {
            if (TextUtils.equals(path, catalog.getPath()))
                return true;
        }
        return false;
    }
}
