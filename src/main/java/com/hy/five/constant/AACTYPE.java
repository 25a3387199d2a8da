package com.hy.five.constant;

/**
 * The first six are genres, and Collection and Online are groupings. Adding a constant mid-list
 * shifts later ordinals.
 */
public enum AACTYPE {
  /**
   * Popular classic
   */
  Popular_Classic,
  /**
   * Movie soundtrack
   */
  Movie_soundtrack,
  /**
   * Funny paragraph
   */
  Funny_paragraph,
  /**
   * Hip hop rap
   */
  Hip_hop_rap,
  /**
   * Elegant country
   */
  Elegant_country,
  /**
   * Exotic customs
   */
  Exotic_customs,
  /**
   * 收藏的分类
   */
  Collection,
  /**
   * 云存储的分类
   */
  Online,
  MODEL
}
