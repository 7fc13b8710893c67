/*
 * Keeps wave colours for three states as four-element float arrays in alpha, red, green, blue
 * order. The constructor reads a start, centre and end colour for each state from colour
 * resources. It then copies the safe set into the current start, centre and end arrays.
 * setListener only stores a listener whose interface declares no methods.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.Context;

import com.free.vpn.proxy.shortcut.R;

import java.util.Timer;

/**
 * 波纹颜色控制器
 * 
 * 从资源文件加载安全、风险、危险三种状态的起始、中间、结束颜色，
 * 并以安全状态颜色初始化当前颜色
 */
public class WaveColorController {
    
    /**
     * 颜色变化回调接口
     */
    public interface ColorListener {
    }

    // -------------------- 常量定义 --------------------
    
    /** 颜色分量索引 */
    private static final int ALPHA_INDEX = 0;
    private static final int RED_INDEX = 1;
    private static final int GREEN_INDEX = 2;
    private static final int BLUE_INDEX = 3;
    
    /** 颜色位移 */
    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    
    /** 颜色掩码 */
    private static final int COLOR_MASK = 0xFF;

    // -------------------- 变量定义 --------------------
    
    /** 当前颜色与目标颜色 */
    private float[] currentStart = new float[]{256,106, 192,  79}, targetStart = null;
    /**
     * The current start, centre and end values set here are replaced in the constructor by the
     * safe colours. If the context or its resources are null, the safe arrays stay all zeros and
     * those zeros are copied in.
     */
    private float[] currentCenter= new float[]{256,106, 192,  79}, targetCenter= null;
    private float[] currentEnd   = new float[]{256,  0,  0,   0}, targetEnd   = new float[]{256, 0, 0, 0};

    /** 定时器 */
    private Timer timer = null;

    /** 当前状态和阶段 */
    private int state = 1, phase = 0;
    
    /** 颜色变化监听器 */
    private ColorListener listener = null;

    /** 安全状态颜色参数 */
    private float[] safeStart = new float[4];
    private float[] safeCenter = new float[4];
    private float[] safeEnd = new float[4];
    
    /** 风险状态颜色参数 */
    private float[] riskStart = new float[4];
    private float[] riskCenter = new float[4];
    private float[] riskEnd = new float[4];
    
    /** 危险状态颜色参数 */
    private float[] dangerStart = new float[4];
    private float[] dangerCenter = new float[4];
    private float[] dangerEnd = new float[4];

    /** 波纹动画参数 */
    private float rotation = 0, scale = 0, alpha = 0,
            radius = 0, angle = 0, speed = 0,
            elapsed = 0, duration = 0,
            startAngle = 0, sweepAngle = 0, offset = 0,
            amplitude = 0;

    /** 上下文 */
    private final Context appContext;

    /**
     * 构造函数
     * 
     * @param context 应用上下文
     */
    public WaveColorController(Context context) {
        appContext = context;
        // Loads immediately, so the current colour arrays hold the safe colours as soon as
        // construction returns.
        loadColors();
    }

    /**
     * 加载颜色配置
     */
    private void loadColors() {
        // 从资源文件中获取颜色值并转换为浮点数组
        if (appContext != null && appContext.getResources() != null) {
            // Reached only with a context and resources; otherwise the nine state arrays keep
            // their zero-filled defaults.
            safeStart = colorToFloats(appContext.getResources().getColor(R.color.safe_start2));
            riskStart = colorToFloats(appContext.getResources().getColor(R.color.risk_start2));
            dangerStart = colorToFloats(appContext.getResources().getColor(R.color.danger_start));
            
            safeCenter = colorToFloats(appContext.getResources().getColor(R.color.safe_center2));
            riskCenter = colorToFloats(appContext.getResources().getColor(R.color.risk_center2));
            dangerCenter = colorToFloats(appContext.getResources().getColor(R.color.danger_center));
            
            safeEnd = colorToFloats(appContext.getResources().getColor(R.color.safe_end2));
            riskEnd = colorToFloats(appContext.getResources().getColor(R.color.risk_end2));
            dangerEnd = colorToFloats(appContext.getResources().getColor(R.color.danger_end));
        } 
        
        // 初始化当前颜色为安全状态颜色
        copyColors(currentStart, safeStart);
        copyColors(currentCenter, safeCenter);
        copyColors(currentEnd, safeEnd);
    }

    /**
     * 颜色整型转浮点数组
     * 
     * @param argb ARGB颜色值
     * @return 浮点颜色数组（A、R、G、B）
     */
    private float[] colorToFloats(int argb) {
        float[] f = new float[4];
        // The mask is needed because >> keeps the sign: for 0x80FF4000 the shifted alpha is
        // 0xFFFFFF80, and masking leaves 128. Red, green and blue come out as 255, 64 and 0.
        f[ALPHA_INDEX] = (argb >> ALPHA_SHIFT) & COLOR_MASK;
        f[RED_INDEX] = (argb >> RED_SHIFT) & COLOR_MASK;
        f[GREEN_INDEX] = (argb >> GREEN_SHIFT) & COLOR_MASK;
        f[BLUE_INDEX] = argb & COLOR_MASK;
        return f;
    }

    /**
     * 颜色复制：将 des 的前四个分量复制到 src
     * 
     * @param src 目标颜色数组
     * @param des 源颜色数组
     */
    private void copyColors(float[] src, float[] des) {
        if (src != null && des != null) {
            // Copies exactly four entries into the first argument. If either argument is null the
            // call does nothing, and an array shorter than four would throw.
            System.arraycopy(des, 0, src, 0, 4);
        }
    }

    /**
     * 设置颜色变化监听器
     * 
     * @param listener 监听器实例
     */
    public void setListener(ColorListener listener) {
        // Replaces any earlier listener; passing null clears it.
        this.listener = listener;
    }
}
