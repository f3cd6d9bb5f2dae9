package com.valrevan.immediateposition.data.entity.map;

import java.util.ArrayList;

/**
 * One page of fences as the platform answers it: the data of carFence/getByUserIdPage.do is a list of
 * FenceManager.
 */
public class FenceRepData extends ArrayList<FenceManager> {
}
