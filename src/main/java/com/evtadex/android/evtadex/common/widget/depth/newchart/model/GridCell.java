/*
 * Turns a list of media items into grid cells, each with a group, an in-group index and a size.
 * buildCells reads each item's sort index, or its display index when the sort index is
 * Integer.MIN_VALUE, and splits that value into a group (the quotient by 10000) and an index (the
 * remainder). Successive items with the same remainder get increasing indexes to keep them apart.
 */
package com.evtadex.android.evtadex.common.widget.depth.newchart.model;

import java.util.ArrayList;
import java.util.List;

import app.discover.media.BaseMediaBean;

/**
 * 网格的模型对象
 */
public class GridCell {
    /**
     * 时间组Index
     */
    private int group;
    /**
     * 单元格的下标
     */
    private int index;
    /**
     * 单元格的尺寸：-1：图片；-2：其他类型；视频时为时长（最多 180）除以列数（1 到 5）
     */
    private int size;

    /**
     * 排序值为 组 * 10000 + 组内的Index；
     * 同一组内相同的 Index 依次递增加以区分
     */
    public static List<GridCell> buildCells(List<BaseMediaBean> list, int columns) {
        // A null or empty input list yields an empty result list.
        List<GridCell> cellList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            int offset = -1;
            int sameCount = 0;
            for (int i = 0; i < list.size(); i++) {
                int tempOffset;
                BaseMediaBean mediaBean = list.get(i);
                GridCell gridCell = new GridCell();

                int sortValue;
                if (mediaBean.getSortIndex() != Integer.MIN_VALUE) {
                    sortValue = mediaBean.getSortIndex();
                } else {
                    sortValue = mediaBean.getDisplayIndex();
                }
                tempOffset = sortValue % 10000;

                // Compares with the previous item's raw remainder, so only neighbours are spread:
                // remainders 3, 3, 3 give indexes 3, 4, 5, and the count resets as soon as a
                // different remainder appears.
                if (tempOffset == offset) {
                    sameCount++;
                    tempOffset += sameCount;
                } else {
                    sameCount = 0;
                }
                offset = sortValue % 10000;

                gridCell.index = tempOffset;
                // Items of type DiveMap always go to group 2, whatever their sort value.
                if("DiveMap".equals(mediaBean.getType())){
                    gridCell.group =2;
                }else {
                    gridCell.group = sortValue / 10000;
                }
                if ("Video".equals(mediaBean.getType())) {
                    int tempLength;
                    if (mediaBean.getDuration() < 0) {
                        tempLength = 0;
                    } else if (mediaBean.getDuration() > 180) {
                        tempLength = 180;
                    } else {
                        tempLength = mediaBean.getDuration();
                    }
                    // Columns are held between 1 and 5 and the division is on ints: a duration of
                    // 150 in 4 columns gives size 37.
                    gridCell.size = tempLength / (columns > 5 ? 5 : (columns > 1 ? columns : 1));
                } else if("Photo".equals(mediaBean.getType())){
                    gridCell.size = -1;
                } else {
                    gridCell.size = -2;
                }
                cellList.add(gridCell);
            }
        }
        return cellList;
    }

    public int getGroup() {
        return group;
    }

    public int getSize() {
        return size;
    }

    public int getIndex() {
        return index;
    }
}
