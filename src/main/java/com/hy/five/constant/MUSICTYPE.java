package com.hy.five.constant;

/**
 * name() returns the identifier, e.g. "findDJ", and valueOf needs that exact text. Renaming or
 * reordering constants changes name() or ordinal().
 */
public enum MUSICTYPE {
    findDefault, //默认
    findAbsolute, //绝对

    findACG, // ACG: 动漫、游戏、科幻
    findAdorable, //可爱: 热情
    findBrainwash, //洗脑

    findCure, //治愈: 安静、舒适、甜蜜
    findDJ, //DJ
    findElectronic, // 电子: 科技、另类
    findExcitation, // 兴奋、欢快、振奋

    findEurope, //欧美
    findFunny, //搞笑: 幽默
    findHot, //热: 性感、魅惑
    findJapanese, //日文
    findKorean, //韩文
    findLastNew, //最新

    findRap, //Rap: 说唱
    findRock, //摇滚
    findSadness, //悲情: 忧伤
    findSport, //运动: 纯音乐
    findSweet, //甜: 纯音乐
    findTravel, // 旅行: 纯音乐

    findCCDefault, // 默认
    findCCAngry, // 生气的
    findCCBright, // 明亮的
    findCCClam, // 冷静的
    findCCDark, //  阴暗的
    findCCDramatic, // 戏剧性的
    findCCFunky, // 恐怖的
    findCCHappy, // 开心的
    findCCInspirational, // 灵感的
    findCCRomantic, // 浪漫的
    findCCSad, // 悲伤的
    findKey, // 点击搜索词

}
