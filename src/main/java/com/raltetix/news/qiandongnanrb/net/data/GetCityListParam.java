package com.raltetix.news.qiandongnanrb.net.data;

/** Query of all regions (JSON GET, no fields). */
public class GetCityListParam {
}
