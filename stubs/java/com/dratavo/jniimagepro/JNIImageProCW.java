/*
 * Stand-in for JNIImageProCW of the maker's native image-analysis library,
 * which no registry serves. Pure Java, no native code: each call reads the image file it is given,
 * works in the 640x480 frame the callers assume, writes its output images with Bitmap.compress and
 * answers in the forms the callers parse. The measures are simple pixel rules, not the maker's.
 */
package com.dratavo.jniimagepro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class JNIImageProCW {

    private static final int W = 640;
    private static final int H = 480;

    private static final int KERATIN = 0;
    private static final int REDNESS = 1;
    private static final int SEBUM = 2;

    /** Smallest dark blob kept as hair, in pixels of the 640x480 frame. */
    private static final int MIN_AREA = 20;

    /** Label colours of the thickness marks, picked by the measurement index. */
    private static final int[][] COLORS = { { 255, 0, 0 }, { 0, 160, 255 }, { 0, 200, 0 },
            { 255, 160, 0 }, { 200, 0, 255 }, { 255, 255, 0 } };

    public String getVersionJni() {
        return "1.0-java";
    }

    public String getMakeDateJni() {
        return "2024-01-01";
    }

    /** Flat (x, y, n) triples, one per follicle, x and y in 640x480, n hairs in it (1..9). */
    public int[] autoHairCountJni(String path) {
        return countHairs(load(path));
    }

    public int[] nAutoHairCount2Jni(String path) {
        return countHairs(load(path));
    }

    /** Percent of bright, low-saturation (flake) pixels; they are marked blue in out. */
    public double scalpKeratinJni(String in, String out) {
        return markPercent(in, out, KERATIN);
    }

    /** Percent of pixels whose red is well above green and blue; they are marked yellow in out. */
    public double scalpRednessJni(String in, String out) {
        return markPercent(in, out, REDNESS);
    }

    /** Percent of very bright (specular, oily) pixels; they are marked magenta in out. */
    public double hairSebumJni(String in, String out, int mode) {
        return markPercent(in, out, SEBUM);
    }

    /**
     * Writes the hair mask (white hair on black, 640x480) to calcOut and the photo with the hair
     * tinted green to overlayOut. Answers the number of hair blobs found.
     */
    public int hairDetectJni(String in, String overlayOut, String calcOut) {
        int[] px = load(in);
        if (px == null) return 0;
        boolean[] mask = new boolean[W * H];
        List<int[]> blobs = components(darkMask(px));
        int kept = 0;
        for (int[] blob : blobs) {
            if (blob.length < MIN_AREA) continue;
            kept++;
            for (int i : blob) mask[i] = true;
        }
        int[] maskPx = new int[W * H];
        int[] overlay = new int[W * H];
        for (int i = 0; i < maskPx.length; i++) {
            maskPx[i] = mask[i] ? 0xFFFFFFFF : 0xFF000000;
            overlay[i] = mask[i] ? blend(px[i], 0, 255, 0) : px[i];
        }
        save(maskPx, W, H, calcOut, Bitmap.CompressFormat.JPEG);
        save(overlay, W, H, overlayOut, Bitmap.CompressFormat.JPEG);
        return kept;
    }

    /**
     * Measures the hair nearest to (x, y) in the mask written by hairDetectJni: walks across the
     * hair, perpendicular to its local direction, and writes the measured segment as a small
     * marker bitmap to markerOut. Answers "x_y_r_g_b_raw": the marker's top-left corner in 640x480,
     * the label colour for measurement number index, and the width in pixels (0 when no hair is
     * near).
     */
    public String calcHairThicknessJni(String calcPath, int index, int x, int y, String markerOut) {
        int[] c = COLORS[Math.abs(index) % COLORS.length];
        int[] px = load(calcPath);
        boolean[] mask = new boolean[W * H];
        if (px != null) {
            for (int i = 0; i < mask.length; i++) mask[i] = lum(px[i]) > 127;
        }
        x = Math.max(0, Math.min(W - 1, x));
        y = Math.max(0, Math.min(H - 1, y));

        // The nearest mask pixel within 40 px of the tap.
        int best = -1;
        int bestD = 40 * 40 + 1;
        for (int yy = Math.max(0, y - 40); yy <= Math.min(H - 1, y + 40); yy++) {
            for (int xx = Math.max(0, x - 40); xx <= Math.min(W - 1, x + 40); xx++) {
                int d = (xx - x) * (xx - x) + (yy - y) * (yy - y);
                if (mask[yy * W + xx] && d < bestD) {
                    bestD = d;
                    best = yy * W + xx;
                }
            }
        }
        if (best < 0) {
            int[] dot = new int[3 * 3];
            Arrays.fill(dot, argb(c[0], c[1], c[2]));
            save(dot, 3, 3, markerOut, Bitmap.CompressFormat.PNG);
            return (x - 1) + "_" + (y - 1) + "_" + c[0] + "_" + c[1] + "_" + c[2] + "_0";
        }
        int px0 = best % W;
        int py0 = best / W;

        // Local hair direction: the main axis of the mask pixels within 20 px.
        double n = 0, sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
        for (int yy = Math.max(0, py0 - 20); yy <= Math.min(H - 1, py0 + 20); yy++) {
            for (int xx = Math.max(0, px0 - 20); xx <= Math.min(W - 1, px0 + 20); xx++) {
                int dx = xx - px0;
                int dy = yy - py0;
                if (dx * dx + dy * dy > 400 || !mask[yy * W + xx]) continue;
                n++;
                sx += dx;
                sy += dy;
                sxx += dx * dx;
                syy += dy * dy;
                sxy += dx * dy;
            }
        }
        double mx = sx / n, my = sy / n;
        double cxx = sxx / n - mx * mx, cyy = syy / n - my * my, cxy = sxy / n - mx * my;
        double theta = 0.5 * Math.atan2(2 * cxy, cxx - cyy);
        double nx = -Math.sin(theta);
        double ny = Math.cos(theta);

        // Walk across from the found pixel, then again from the middle of that cross-section.
        double tPlus = walk(mask, px0, py0, nx, ny);
        double tMinus = walk(mask, px0, py0, -nx, -ny);
        double cx = px0 + nx * (tPlus - tMinus) / 2;
        double cy = py0 + ny * (tPlus - tMinus) / 2;
        tPlus = walk(mask, cx, cy, nx, ny);
        tMinus = walk(mask, cx, cy, -nx, -ny);
        // Each walk stops a quarter step short of the edge, so a quarter step completes the width.
        float raw = (float) (tPlus + tMinus + 0.25);

        double ax = cx - nx * tMinus, ay = cy - ny * tMinus;
        double bx = cx + nx * tPlus, by = cy + ny * tPlus;
        int left = (int) Math.floor(Math.min(ax, bx)) - 2;
        int top = (int) Math.floor(Math.min(ay, by)) - 2;
        int mw = (int) Math.ceil(Math.max(ax, bx)) + 2 - left + 1;
        int mh = (int) Math.ceil(Math.max(ay, by)) + 2 - top + 1;
        int[] marker = new int[mw * mh];
        int color = argb(c[0], c[1], c[2]);
        double len = tPlus + tMinus;
        for (double t = 0; t <= len; t += 0.25) {
            int mxp = (int) Math.round(ax + nx * t) - left;
            int myp = (int) Math.round(ay + ny * t) - top;
            for (int oy = -1; oy <= 1; oy++) {
                for (int ox = -1; ox <= 1; ox++) {
                    int qx = mxp + ox, qy = myp + oy;
                    if (qx >= 0 && qx < mw && qy >= 0 && qy < mh) marker[qy * mw + qx] = color;
                }
            }
        }
        save(marker, mw, mh, markerOut, Bitmap.CompressFormat.PNG);
        return left + "_" + top + "_" + c[0] + "_" + c[1] + "_" + c[2] + "_" + raw;
    }

    private static double walk(boolean[] mask, double x, double y, double dx, double dy) {
        double t = 0;
        while (t < 100) {
            int qx = (int) Math.round(x + dx * (t + 0.25));
            int qy = (int) Math.round(y + dy * (t + 0.25));
            if (qx < 0 || qx >= W || qy < 0 || qy >= H || !mask[qy * W + qx]) break;
            t += 0.25;
        }
        return t;
    }

    private int[] countHairs(int[] px) {
        if (px == null) return new int[0];
        List<double[]> hairs = new ArrayList<double[]>();
        for (int[] blob : components(darkMask(px))) {
            // Blobs covering more than 5 % of the frame are shadow or background, not hair.
            if (blob.length < MIN_AREA || blob.length > W * H / 20) continue;
            double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
            for (int i : blob) {
                int bx = i % W, by = i / W;
                sx += bx;
                sy += by;
                sxx += (double) bx * bx;
                syy += (double) by * by;
                sxy += (double) bx * by;
            }
            double n = blob.length;
            double mx = sx / n, my = sy / n;
            double cxx = sxx / n - mx * mx, cyy = syy / n - my * my, cxy = sxy / n - mx * my;
            double half = (cxx + cyy) / 2;
            double root = Math.sqrt((cxx - cyy) * (cxx - cyy) / 4 + cxy * cxy);
            double l1 = half + root, l2 = Math.max(half - root, 0);
            double length = Math.sqrt(12 * l1);
            // A hair is elongated: at least 15 px long and twice as long as it is wide.
            if (length < 15 || l1 < 4 * l2) continue;
            hairs.add(new double[] { mx, my, n / length });
        }
        double[] widths = new double[hairs.size()];
        for (int i = 0; i < widths.length; i++) widths[i] = hairs.get(i)[2];
        Arrays.sort(widths);
        // The median blob width stands for one hair; a blob twice as wide holds two, and so on.
        double single = widths.length == 0 ? 1 : Math.max(1, widths[widths.length / 2]);
        int[] result = new int[hairs.size() * 3];
        for (int i = 0; i < hairs.size(); i++) {
            double[] h = hairs.get(i);
            result[i * 3] = (int) Math.round(h[0]);
            result[i * 3 + 1] = (int) Math.round(h[1]);
            result[i * 3 + 2] = (int) Math.max(1, Math.min(9, Math.round(h[2] / single)));
        }
        return result;
    }

    private double markPercent(String in, String out, int kind) {
        int[] px = load(in);
        if (px == null) return 0;
        int hits = 0;
        int[] overlay = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int r = (px[i] >> 16) & 0xFF, g = (px[i] >> 8) & 0xFF, b = px[i] & 0xFF;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            boolean hit;
            int mark;
            if (kind == KERATIN) {
                hit = max >= 180 && (max - min) * 5 <= max;
                mark = argb(0, 120, 255);
            } else if (kind == REDNESS) {
                int other = Math.max(g, b);
                hit = r >= 80 && r - other >= 40 && r * 10 >= other * 14;
                mark = argb(255, 255, 0);
            } else {
                hit = lum(px[i]) >= 235;
                mark = argb(255, 0, 255);
            }
            if (hit) hits++;
            overlay[i] = hit ? mark : px[i];
        }
        save(overlay, W, H, out, Bitmap.CompressFormat.JPEG);
        return 100.0 * hits / px.length;
    }

    /** Dark pixels: luminance below 60 % of the frame's mean. */
    private static boolean[] darkMask(int[] px) {
        int[] l = new int[px.length];
        long sum = 0;
        for (int i = 0; i < px.length; i++) {
            l[i] = lum(px[i]);
            sum += l[i];
        }
        double threshold = 0.6 * sum / px.length;
        boolean[] dark = new boolean[px.length];
        for (int i = 0; i < px.length; i++) dark[i] = l[i] < threshold;
        return dark;
    }

    /** 8-connected blobs of the mask, each as its pixel indices. */
    private static List<int[]> components(boolean[] mask) {
        List<int[]> blobs = new ArrayList<int[]>();
        boolean[] seen = new boolean[mask.length];
        int[] queue = new int[mask.length];
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] || seen[start]) continue;
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            while (head < tail) {
                int p = queue[head++];
                int px = p % W, py = p / W;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int qx = px + dx, qy = py + dy;
                        if (qx < 0 || qx >= W || qy < 0 || qy >= H) continue;
                        int q = qy * W + qx;
                        if (mask[q] && !seen[q]) {
                            seen[q] = true;
                            queue[tail++] = q;
                        }
                    }
                }
            }
            blobs.add(Arrays.copyOf(queue, tail));
        }
        return blobs;
    }

    /** Decodes the file and resamples it (box average) to 640x480 ARGB pixels; null if unreadable. */
    private static int[] load(String path) {
        Bitmap bmp = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = new int[W * H];
        for (int ty = 0; ty < H; ty++) {
            int y0 = ty * h / H, y1 = Math.max(y0 + 1, (ty + 1) * h / H);
            for (int tx = 0; tx < W; tx++) {
                int x0 = tx * w / W, x1 = Math.max(x0 + 1, (tx + 1) * w / W);
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int sy = y0; sy < y1; sy++) {
                    for (int sx = x0; sx < x1; sx++) {
                        int p = src[sy * w + sx];
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                        n++;
                    }
                }
                dst[ty * W + tx] = argb((int) (r / n), (int) (g / n), (int) (b / n));
            }
        }
        return dst;
    }

    private static void save(int[] px, int w, int h, String path, Bitmap.CompressFormat format) {
        Bitmap bmp = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bmp.compress(format, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static int lum(int p) {
        return (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
    }

    private static int argb(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int blend(int p, int r, int g, int b) {
        int pr = (p >> 16) & 0xFF, pg = (p >> 8) & 0xFF, pb = p & 0xFF;
        return argb((pr + r) / 2, (pg + g) / 2, (pb + b) / 2);
    }
}
