package com.valrevan.immediateposition.data.entity.command;

import com.valrevan.immediateposition.data.entity.UResponse;

import java.util.List;

/**
 * Whole response of orderLog/getList.do: the usual envelope {ret,msg,code,total,data} with data
 * being one page of command log entries. A named subclass so Retrofit and Gson see the concrete
 * element type.
 */
public class CarOrderLogUResponse extends UResponse<List<CarOrderLog>> {
}
