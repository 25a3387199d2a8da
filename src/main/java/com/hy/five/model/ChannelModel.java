package com.hy.five.model;

/**
 * Pairs a channel number with a float interference ratio; the setters accept any value, so no
 * range for the ratio is enforced here.
 */
public class ChannelModel {
    private int channel; //信道号
    private float interfere; //干扰比例

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public float getInterfere() {
        return interfere;
    }

    public void setInterfere(float interfere) {
        this.interfere = interfere;
    }

    public ChannelModel(int channel, float interfere) {
        this.channel = channel;
        this.interfere = interfere;
    }

    @Override
    public String toString() {
        return "ChannelModel{" +
                "channel=" + channel +
                ", interfere=" + interfere +
                '}';
    }
}
