/*
 * Serializable container of two lists: fundHs300HisDTOList of fundHis300HisDTO rows and
 * fundNavHisDTOList of FundHistoryInfo rows.
 */
package com.fenvoro.entity;

import java.io.Serializable;
import java.util.List;

public class fundHis300HisDTOList implements Serializable {

    private static final long serialVersionUID = 754445131113458869L;

    public List<fundHis300HisDTO> fundHs300HisDTOList;
    public List<FundHistoryInfo> fundNavHisDTOList;
}
