/*
 * Draws a card image with its number and expiry shown as per-character bitmaps, turned a quarter
 * turn to fit a portrait slot. The first measure sizes the view from the screen width and calls
 * layoutCard. layoutCard scales glyph sizes and anchor points to the card, loads the background
 * and starts refreshAsync. That task fills two character-keyed glyph caches for cardId and
 * expiryDate and then invalidates. onDraw reads the caches under lock to place each glyph.
 */
package com.free.vpn.proxy.shortcut.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.text.TextUtils
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.utils.BitmapLoader
import com.free.vpn.proxy.shortcut.utils.Size
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.ObservableTasks
import com.zalvilor.vpn.protector.image.ScreenMetrics
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

class PremiumCard @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "PremiumCard"
    }

    /**
     * Set from the plCardId attribute or setCardInfo; each character selects its own glyph
     * resource.
     */
    var cardId = "0000000000000000"
        private set
    /**
     * drawMonth and drawYear index characters 0 to 3, so this needs at least four characters.
     */
    private var expiryDate = "0000"

    /**
     * Keyed by character; the render task fills these maps and onDraw reads them, so every access
     * synchronizes on the map.
     */
    private val numberBitmaps = ArrayMap<Char, Bitmap?>()
    private val dateBitmaps = ArrayMap<Char, Bitmap?>()

    private val idNumSize = Size()
    private var dateNumSize = Size()
    private val backgroundRes: Int
        get() = R.drawable.al_card
    private var firstNumLeftPoint = PointF(0f, 0f)
    private var firstDateLeftPoint = PointF(0f, 0f)
    private var dateSpacing: Float = 0f
    private var dateGap: Float = 0f
    private var cardBitmap: Bitmap? = null
    private var pendingRender: Disposable? = null

    init {
        readAttributes(attrs, defStyleAttr)
    }

    private fun readAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {

            val ta = context.obtainStyledAttributes(attrs, R.styleable.PremiumCard, defStyleAttr, 0)
            cardId = ta.getString(R.styleable.PremiumCard_plCardId) ?: "0000000000000000"
            expiryDate =
                ta.getString(R.styleable.PremiumCard_plDate) ?: "0000"
            ta.recycle()
        }
    }

    /**
     * Null or empty values are ignored, and the glyph task reruns only when a value actually
     * changed; the background bitmap is kept.
     */
    fun setCardInfo(newCardId: String?, newExpiry: String?) {
        var refresh = false
        if (!TextUtils.isEmpty(newCardId) && cardId != newCardId) {
            cardId = newCardId!!
            refresh = true
        }
        if (!TextUtils.isEmpty(newExpiry) && expiryDate != newExpiry) {
            expiryDate = newExpiry!!
            refresh = true
        }
        if (refresh) {
            refreshAsync(false)
        }
    }

    /**
     * Disposes any earlier task, so only the latest render invalidates. Exceptions inside the
     * callable are logged and swallowed, so invalidate still follows a failed load. A background
     * reload passes height as the width because the view's sides are swapped relative to the card.
     */
    private fun refreshAsync(refreshBackground: Boolean) {
        pendingRender?.dispose()
        pendingRender = ObservableTasks.runAsync(Callable<Any> {

            try {
                if (refreshBackground) {
                    cardBitmap = loadBitmap(backgroundRes, height, width)
                }
                prepareCard()
            } catch (e: Exception) {
                Logger.logWarnWithTag(TAG, e.message)
            }
        }, Consumer<Any> { invalidate() }, Consumer<Throwable> { Logger.logWarnWithTag(TAG, it.message) })
    }

    private fun loadBitmap(drawableId: Int, reqWidth: Int, reqHeight: Int): Bitmap? =
        BitmapLoader.loadScaled(drawableId, reqWidth, reqHeight)

    private fun prepareCard() {
        Logger.logDebugWithTag(TAG, "prepare numbers")
        for (element in cardId) {
            getNumberBitmap(element)
        }
        for (element in expiryDate) {
            getDateBitmap(element)
        }
    }

    private fun getNumberBitmap(c: Char): Bitmap? = loadGlyph(c, numberBitmaps, idNumSize)

    private fun getDateBitmap(c: Char): Bitmap? = loadGlyph(c, dateBitmaps, dateNumSize)

    /**
     * A failed load stores null, which reads as missing, so the next call tries again. The
     * resource is found by appending the character to al_num.
     */
    private fun loadGlyph(c: Char, cache: ArrayMap<Char, Bitmap?>, size: Size): Bitmap? {
        var bitmap: Bitmap? = synchronized(cache) { cache[c] }
        if (bitmap == null) {
            val numId = AppContext.getDrawableId("al_num$c")
            bitmap = loadBitmap(numId, size.width.toInt(), size.height.toInt())
            synchronized(cache) { cache[c] = bitmap }
        }
        return bitmap
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs only before the view has a size; later passes keep the current width and height.
        // For example, a 1080 px screen gives a 700 x 421 card, measured as 421 wide and 700 tall.
        if (width == 0 || height == 0) {
            val screenWidth = ScreenMetrics.screenWidth
            val div = 0.6486486f
            val expectWidth = (screenWidth * div).toInt()
            val expectHeight = (expectWidth * 260f / 432f).toInt()
            // The card is drawn rotated, so the measured sides are swapped.
            setMeasuredDimension(expectHeight, expectWidth)
            Logger.logInfo(TAG, "width : $expectWidth  /  height : $expectHeight")
            layoutCard(expectWidth, expectHeight)
        } else {
            setMeasuredDimension(width, height)
        }
    }

    // Sizes and positions are scaled from a 432 x 260 card design.
    private fun layoutCard(width: Int, height: Int) {
        idNumSize.height = 42f * height / 260
        idNumSize.width = idNumSize.height * 0.4390244f
        Logger.logInfo(TAG, "idNumSize $idNumSize")
        dateNumSize.height = 23f * height / 260
        dateNumSize.width = dateNumSize.height * 0.4390244f
        Logger.logInfo(TAG, "dateNumSize $dateNumSize")
        firstNumLeftPoint.x = 27.3f * width / 432
        firstNumLeftPoint.y = 160f * height / 260
        Logger.logInfo(TAG, "firstNumLeftPoint $firstNumLeftPoint")
        firstDateLeftPoint.x = 209.3f * width / 432
        firstDateLeftPoint.y = 218.6f * height / 260
        dateSpacing = 24f * width / 432
        dateGap = 15.7f * width / 432
        Logger.logInfo(TAG, "firstDateLeftPoint $firstDateLeftPoint")
        // Loaded synchronously during measure; only the glyphs go through refreshAsync.
        cardBitmap = loadBitmap(backgroundRes, width, height)
        refreshAsync(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            it.save()
            // Rotating by 90 degrees and shifting by the canvas width maps the card's landscape
            // coordinates into the portrait view; restore undoes this.
            it.rotate(90f)
            it.translate(0f, -it.width.toFloat())

            drawCardLogo(it)
            drawIdNumbers(it)
            drawDates(it)
            it.restore()
        }
    }

    private fun drawCardLogo(canvas: Canvas) {
        drawBitmapAt(canvas, cardBitmap, 0f, 0f)
    }

    private fun drawIdNumbers(canvas: Canvas) {
        for (i in 0 until getRowCount()) {
            drawRow(canvas, i)
        }
    }

    /**
     * Ceiling of length / 4: 16 characters give 4 rows, 10 give 3.
     */
    private fun getRowCount(): Int {
        return if (cardId.length % 4 == 0) {
            cardId.length / 4
        } else {
            cardId.length / 4 + 1
        }
    }

    /**
     * The last row holds the remainder, e.g. length 10 and row 2 give 2.
     */
    private fun getRowLength(row: Int): Int {
        val remain = cardId.length - row * 4
        return if (remain >= 4) {
            4
        } else {
            remain
        }
    }

    private fun drawRow(canvas: Canvas, row: Int) {
        val len = getRowLength(row)
        for (i in 0 until len) {
            drawDigit(canvas, row, i)
        }
    }

    private fun drawDigit(canvas: Canvas, row: Int, column: Int) {
        val index = column + row * 4
        val bitmap = synchronized(numberBitmaps) { numberBitmaps[cardId[index]] }
        if (bitmap != null) {
            // x advances one glyph width per character index plus one dateSpacing per earlier row.
            // Row 1, column 2 is index 6, so x = left + dateSpacing + 6 glyph widths.
            canvas.drawBitmap(bitmap, firstNumLeftPoint.x + row * dateSpacing + index * idNumSize.width, firstNumLeftPoint.y, null)
        }
    }

    private fun drawDates(canvas: Canvas) {
        drawMonth(canvas)
        drawYear(canvas)
    }

    private fun drawMonth(canvas: Canvas) {
        drawBitmapAt(canvas, synchronized(dateBitmaps) { dateBitmaps[expiryDate[0]] }, firstDateLeftPoint.x, firstDateLeftPoint.y)
        drawBitmapAt(canvas, synchronized(dateBitmaps) { dateBitmaps[expiryDate[1]] }, firstDateLeftPoint.x + dateNumSize.width, firstDateLeftPoint.y)
    }

    private fun drawYear(canvas: Canvas) {
        // The year starts after the two month glyphs plus dateGap.
        val startX = firstDateLeftPoint.x + 2 * dateNumSize.width + dateGap
        drawBitmapAt(canvas, synchronized(dateBitmaps) { dateBitmaps[expiryDate[2]] }, startX, firstDateLeftPoint.y)
        drawBitmapAt(canvas, synchronized(dateBitmaps) { dateBitmaps[expiryDate[3]] }, startX + dateNumSize.width, firstDateLeftPoint.y)
    }

    private fun drawBitmapAt(canvas: Canvas, bitmap: Bitmap?, x: Float, y: Float) {
        bitmap?.let {
            canvas.drawBitmap(bitmap, x, y, null)
        }
    }
}
