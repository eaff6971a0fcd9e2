/*
 * Static helpers that each read an image file through OpenCV, apply one transformation and write
 * the result to a second path. Each method is independent and shares no state; the static block
 * loads a native library once, when the class is first initialized, before any method can run. The
 * methods that return a boolean pass on the result of writing the output.
 */
package org.opencv.utils;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

/** 图像处理的一系列方法 */
public class ImageProcess {

  static {
    // If this library cannot be found, the error escapes the static initializer and the class
    // cannot be used at all.
    System.loadLibrary("BmpJniUtilDither");
  }

  /**
   * 将原始签名图像转换为二值图像
   *
   * @param input 原始签名图像路径
   * @param output 二值化后图像路径
   */
  public static void imageBinarization(String input, String output) {
    Mat image = Imgcodecs.imread(input, Imgcodecs.IMREAD_GRAYSCALE);
    // With Otsu's flag the threshold argument of 0 is ignored; the threshold is computed from the
    // grayscale histogram, and pixels above it become 255.
    Imgproc.threshold(image, image, 0, 255, Imgproc.THRESH_OTSU);
    Imgcodecs.imwrite(output, image);
  }

  /**
   * 边缘检测
   *
   * @param input 原始签名图像路径
   * @param output 边缘检测后图像路径
   */
  public static void imageEdgeDetection(String input, String output) {
    // The default read flag loads three channels, so indices 0 to 2 below exist for every pixel.
    Mat image = Imgcodecs.imread(input);
    int rows = image.rows();
    int cols = image.cols();
    Mat clone = image.clone();
    int top, bottom, left, right, temp; // 上下左右界限，颜色之和
    for (top = 0;
        top < rows;
        top++) { // 遍历“top”，找出第一个非全背底的行
      temp = 0; //重置颜色之和为0
      for (int i = 0; i < cols; i++) //i循环加法行
      temp += (int) clone.get(top, i)[0]
            + (int) clone.get(top, i)[1]
            + (int) clone.get(top, i)[2];

      // A pure white pixel sums to 3 × 255 = 765, so a background row of 100 columns sums to
      // exactly 76500; any darker pixel ends the scan.
      if (temp != 765 * cols) break;
      // 若temp==765*cols,说明该行扫描全背景
    }
    if (top >= rows) top = 0; // 全为背景时取0
    for (left = 0; left < cols; left++) // 遍历“left”，找出第一个非全背底的列
    {
      temp = 0;
      for (int i = 0; i < rows; i++) // i循环加法列
      temp += (int) clone.get(i, left)[0]
              + (int) clone.get(i, left)[1]
              + (int) clone.get(i, left)[2];
      if (temp != 765 * rows) break;
    }
    if (left >= cols) left = 0; // 全为背景时取0
    for (bottom = rows - 1; bottom > -1; bottom--) // 遍历“bottom”，找出下一个非全背底的行
    {
      temp = 0;
      for (int i = 0; i < cols; i++) // i循环加法行
      temp += (int) clone.get(bottom, i)[0]
              + (int) clone.get(bottom, i)[1]
              + (int) clone.get(bottom, i)[2];
      if (temp != 765 * cols) break;
    }
    // If every row and column is background, all four bounds end up 0 and the crop is the single
    // pixel at the origin.
    if (bottom <= -1) bottom = 0; // 全为背景时取0
    for (right = cols - 1; right > -1; right--) // 遍历“right”，找出下一个非全背底的列
    {
      temp = 0;
      for (int i = 0; i < rows; i++) // i循环加法列，颜色之和
      temp += (int) clone.get(i, right)[0]
              + (int) clone.get(i, right)[1]
              + (int) clone.get(i, right)[2];
      if (temp != 765 * rows) break;
    }
    if (right <= -1) right = 0; // 全为背景时取0
    // Right and bottom are inclusive indices, hence the added 1; for left 10 and right 19 the
    // width is 10.
    Rect rect = new Rect(left, top, right - left + 1, bottom - top + 1);
    Imgcodecs.imwrite(output, image.submat(rect));
  }

  /**
   * 图像增强处理
   *
   * @param input 原始签名图像路径
   * @param output 增强后图像路径
   * @return : Boolean true证明增强处理保存成功
   */
  public static boolean imageEnhancement(String input, String output) {
    // ！！！ 注意这里必须是灰度图，不允许彩色输入图像 ！！！
    Mat image = Imgcodecs.imread(input, Imgcodecs.IMREAD_GRAYSCALE);

    // clahe算法
    CLAHE clahe = Imgproc.createCLAHE(2, new Size(8, 8));
    // CLAHE uses a clip limit of 2 over an 8 by 8 grid of tiles.
    Mat result = new Mat();
    clahe.apply(image, result);

    return Imgcodecs.imwrite(output, result);
  }

  /**
   * 签名图像灰度化
   *
   * @param input 原始签名图像的路径
   * @param output 灰度化后图像的路径
   * @return : Boolean 图像灰度化后保存结果
   */
  public static boolean imageGray(String input, String output) {
    Mat image = Imgcodecs.imread(input, Imgcodecs.IMREAD_GRAYSCALE);

    return Imgcodecs.imwrite(output, image);
  }

  /**
   * 文本增强处理
   *
   * @param input 原始图像路径
   * @param output 处理后图像路径
   * @return 是否保存成功
   */
  public static boolean textEnhancement(String input, String output) {
    Mat image = Imgcodecs.imread(input, Imgcodecs.IMREAD_GRAYSCALE);
    // Pixels brighter than 220 become 255 and all others become 0.
    Imgproc.threshold(image, image, 220, 255, Imgproc.THRESH_BINARY);
    Mat b = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS, new Size(1, 1));
    Imgproc.erode(image, new Mat(), b, new Point(-1, -1), 1);
    return Imgcodecs.imwrite(output, image);
  }
}
