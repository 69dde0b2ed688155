package com.raltetix.news.qiandongnanrb.data;

/**
 * A shop the user saved (JSON; field names are the keys): the same fields as a listed shop.
 */
public class ShopData extends SquareShop {
}
