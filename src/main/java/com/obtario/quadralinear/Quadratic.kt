/*
 * Reads the coefficients a, b and c of f(x) = ax² + bx + c from three text fields, keeps a live
 * label of the equation as they are typed, and on the execute button solves for the roots and
 * plots the parabola into a bitmap. The three text watchers share the stored coefficient values
 * and strings. Each watcher rebuilds the label from the template with its own field's value, then
 * fills in the other letters from what was stored before. The bitmap, canvas and paints are
 * created in a post callback after graph_img is laid out, so both button handlers rely on that
 * callback having run. Execute and init hide each other, so each run must be reset before the
 * next.
 */
package com.obtario.quadralinear

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.math.pow
import kotlin.math.sqrt

class Quadratic : Fragment() {
    /**
     * Parser used both to validate field text with isNumeric and to turn it into a Double with
     * calculator.
     */
    internal val expressions = Expression()
    /**
     * Last parsed value of each coefficient, kept so the other watchers can substitute it into the
     * label; the init button does not reset them.
     */
    var a_first_equa_value:Double = 0.0
    var b_first_equa_value:Double = 0.0
    var c_first_equa_value:Double = 0.0
    /**
     * Roots from the last run; solution2 is set only when delta is positive.
     */
    var solution1:Double = 0.0
    var solution2:Double = 0.0
    /**
     * Pixel y of the two ends of the current curve segment, in bitmap coordinates where y grows
     * downward.
     */
    var y1:Double = 0.0
    var y2:Double = 0.0
    /**
     * Math x of the current curve segment, taken from the pixel column at 50 pixels per unit.
     */
    var x1:Float = 0.0f
    var x2:Float = 0.0f
    /**
     * Formula text for delta and the roots, shown when the roots cannot be written as exact
     * fractions.
     */
    var details_text = ""
    var result_str = ""
    var fprim_text = ""
    var paint = Paint()
    /**
     * Grid lines and their numbers use paint1, the main axes and vertex dot use paint2, and the
     * curve uses paint3; all are configured in the post callback.
     */
    var paint1 = Paint()
    var paint2 = Paint()
    var paint3 = Paint()
    internal var w = 1
    internal var h = 1
    /**
     * Size of graph_img in pixels, left at 1 until the post callback reads the laid-out size; the
     * grid and the curve are scaled from them.
     */
    internal var w_graph = 1
    internal var h_graph = 1
    /**
     * Display text of each stored coefficient, empty until that field's own watcher parses a
     * value; the other watchers pass it to isNumeric before substituting the stored value.
     */
    var a_first_equa = ""
    var b_first_equa = ""
    var c_first_equa = ""
    /**
     * Label being built, with some of the letters a, b and c replaced; a watcher restarts it from
     * the template when its own field holds a number.
     */
    var first_str_changed : String = ""
    /**
     * Last label shown; the "+-" to "-" replacement turns "+-3x" into "-3x".
     */
    var final_first_str : String = "ax + b"

    lateinit var bmp : Bitmap
    lateinit var canvas : Canvas

    /**
     * Set only inside the post callback; as lateinit properties, reading them before that callback
     * has run throws.
     */
    lateinit var bmp1 : Bitmap
    lateinit var canvas1 : Canvas

    /**
     * Inflates the layout, finds its views and wires the watchers and buttons; all computing and
     * drawing happen later, inside those callbacks.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_quadratic, container, false)

        val a_text: EditText = view.findViewById(R.id.a_text)
        val b_text: EditText = view.findViewById(R.id.b_text)
        val c_text: EditText = view.findViewById(R.id.c_text)
        val execute_btn: Button = view.findViewById(R.id.execute_btn)
        val init_btn: Button = view.findViewById(R.id.init_btn)
        val solution_text: TextView = view.findViewById(R.id.solution_text)
        val result_text: TextView = view.findViewById(R.id.result_text)
        val graph_img: ImageView = view.findViewById(R.id.graph_img)
        val variation_text: TextView = view.findViewById(R.id.variation_text)
        val equa_quadra_text: TextView = view.findViewById(R.id.equa_quadra_text)

        //runs once the graph view has been laid out, so its size is known
        graph_img.post {
            paint.color = Color.BLACK
            paint.textSize = 30.0f
            paint.strokeWidth = 2.0f
            paint.isAntiAlias = true

            // Width and height are only known after layout, and createBitmap needs a positive
            // size, which is why this runs inside post.
            w_graph = graph_img.width
            h_graph = graph_img.height

            //graph
            bmp1 = Bitmap.createBitmap(w_graph,h_graph,Bitmap.Config.ARGB_8888)
            // All plotting draws through canvas1 into bmp1, which the image shows once the execute
            // button sets it.
            canvas1 = Canvas(bmp1)

            paint1.color = Color.BLACK
            paint1.textSize = 30.0f
            paint1.strokeWidth = 1.0f
            paint1.isAntiAlias = true

            paint2.color = Color.BLUE
            paint2.textSize = 10.0f
            paint2.strokeWidth = 2.0f
            paint2.isAntiAlias = true

            paint3.color = Color.RED
            paint3.textSize = 10.0f
            paint3.strokeWidth = 3.0f
            paint3.isAntiAlias = true
        }

        // On each edit of a, rebuilds the label with a's value, then fills in b and c from their
        // stored values.
        a_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                // Text that is empty or not numeric leaves both the label and the stored a
                // untouched.
                if (a_text.text.toString() != "" && expressions.isNumeric(a_text.text.toString())) {
                    val a_value = expressions.calculator(a_text.text.toString())

                // For example, a = 2 gives "f(x) = 2x² +bx +c".
                if (a_value != 0.0) {
                        first_str_changed = "f(x) = ax² +bx +c".replace("a", without_point(a_value))
                }
                else if (a_value == 0.0) {
                        // With a = 0, the letter a is removed, then every x and every + in the
                        // template, including those in the other terms.
                        first_str_changed = "f(x) = ax² +bx +c".replace("a", "")
                        first_str_changed = first_str_changed.replace("x", "")
                        first_str_changed = first_str_changed.replace("+", "")
                    }

                    // Stored so the b and c watchers can put a back into the label when their own
                    // fields change.
                    a_first_equa_value = a_value
                    a_first_equa = without_point(a_value)

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str

                }


                // Puts the stored b into the label just built; the field text is not parsed again
                // here.
                if (b_text.text.toString() != "" && expressions.isNumeric(b_first_equa)) {
                    b_first_equa = without_point(b_first_equa_value)

                    // Positive and negative b are substituted alike; for b = -3, "+bx" becomes
                    // "+-3x", which the replacement below turns into "-3x".
                    if(b_first_equa_value > 0.0){
                        first_str_changed = first_str_changed.replace("b", without_point(b_first_equa_value))
                    }
                    else if(b_first_equa_value < 0.0){
                        first_str_changed = first_str_changed.replace("b", without_point(b_first_equa_value))
                    }
                    else if(b_first_equa_value == 0.0){
                        // With b = 0, b and every + are removed from the label.
                        first_str_changed = first_str_changed.replace("b", "")
                        first_str_changed = first_str_changed.replace("y", "")
                        first_str_changed = first_str_changed.replace("+", "")
                    }

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

                // c is filled in last, from the value its own watcher stored.
                if (c_text.text.toString() != "" && expressions.isNumeric(c_first_equa)) {
                    c_first_equa = without_point(c_first_equa_value)
                    first_str_changed = first_str_changed.replace("c", without_point(c_first_equa_value))

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        // Same work as the a watcher but with b first; it runs in afterTextChanged, once the edit
        // has been applied.
        b_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {

                if (b_text.text.toString() != "" && expressions.isNumeric(b_text.text.toString())) {
                    val b_value = expressions.calculator(b_text.text.toString())

                    // For example, b = 4 gives "f(x) = ax² +4x +c".
                    if(b_value > 0.0){
                        first_str_changed = "f(x) = ax² +bx +c".replace("b", without_point(b_value))
                    }
                    else if(b_value < 0.0){
                        first_str_changed = "f(x) = ax² +bx +c".replace("b", without_point(b_value))
                    }
                    else if(b_value == 0.0){
                        first_str_changed = "f(x) = ax² +bx +c".replace("b", "")
                        first_str_changed = first_str_changed.replace("+", "")
                        first_str_changed = first_str_changed.replace("y", "")
                    }

                    b_first_equa_value = b_value
                    b_first_equa = without_point(b_value)

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

                // Then puts the stored a into the label, removing x and + as above when a is 0.
                if (a_text.text.toString() != "" && expressions.isNumeric(a_first_equa)) {
                    a_first_equa = without_point(a_first_equa_value)

                    if(a_first_equa_value != 0.0){
                        first_str_changed = first_str_changed.replace("a", without_point(a_first_equa_value))
                    }
                    else if(a_first_equa_value == 0.0){
                        first_str_changed = first_str_changed.replace("a", "")
                        first_str_changed = first_str_changed.replace("x", "")
                        first_str_changed = first_str_changed.replace("+", "")
                    }

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

                // c is filled in last, from its stored value.
                if (c_text.text.toString() != "" && expressions.isNumeric(c_first_equa)) {
                    c_first_equa = without_point(c_first_equa_value)
                    first_str_changed = first_str_changed.replace("c", without_point(c_first_equa_value))

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }
            }
        })

        // On each edit of c, rebuilds the label with c's value, then fills in b and a from their
        // stored values.
        c_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {

                if (c_text.text.toString() != "" && expressions.isNumeric(c_text.text.toString())) {
                    val c_value = expressions.calculator(c_text.text.toString())

                    // For example, c = -5 turns "+c" into "+-5", which becomes "-5" below.
                    first_str_changed = "f(x) = ax² +bx +c".replace("c", without_point(c_value))

                    c_first_equa_value = c_value
                    c_first_equa = without_point(c_value)

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

                // The b and a steps repeat those of the other watchers, applied to the label just
                // built with c.
                if (b_text.text.toString() != "" && expressions.isNumeric(b_first_equa)) {
                    b_first_equa = without_point(b_first_equa_value)

                    if(b_first_equa_value > 0.0){
                        first_str_changed = first_str_changed.replace("b", without_point(b_first_equa_value))
                    }
                    else if(b_first_equa_value < 0.0){
                        first_str_changed = first_str_changed.replace("b", without_point(b_first_equa_value))
                    }
                    else if(b_first_equa_value == 0.0){
                        first_str_changed = first_str_changed.replace("b", "")
                        first_str_changed = first_str_changed.replace("y", "")
                        first_str_changed = first_str_changed.replace("+", "")
                    }

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

                if (a_text.text.toString() != "" && expressions.isNumeric(a_first_equa)) {
                    a_first_equa = without_point(a_first_equa_value)

                    if(a_first_equa_value != 0.0){
                        first_str_changed = first_str_changed.replace("a", without_point(a_first_equa_value))
                    }
                    else if(a_first_equa_value == 0.0){
                        first_str_changed = first_str_changed.replace("a", "")
                        first_str_changed = first_str_changed.replace("x", "")
                        first_str_changed = first_str_changed.replace("+", "")
                    }

                    final_first_str = first_str_changed
                    final_first_str = final_first_str.replace("+-","-")
                    equa_quadra_text.text = final_first_str
                }

            }
        })

        // Validates all three fields, writes the roots or a message, then draws the grid, axes,
        // curve and vertex.
        execute_btn.setOnClickListener {
            val A : Double
            val B : Double
            val C : Double

            // A field holding nothing or a single space is treated as empty.
            if(a_text.text.toString() != "" && a_text.text.toString() != " " && b_text.text.toString() != "" && b_text.text.toString() != " " && c_text.text.toString() != "" && c_text.text.toString() != " "){
                 if((expressions.isNumeric(a_text.text.toString()) && expressions.isNumeric(b_text.text.toString()) && expressions.isNumeric(c_text.text.toString()))){
                     A = expressions.calculator(a_text.text.toString())
                     B = expressions.calculator(b_text.text.toString())
                     C = expressions.calculator(c_text.text.toString())
                     // Discriminant; for A = 1, B = -3, C = 2 it is 9 - 8 = 1.
                     val delta = B.pow(2) - (4 * A * C)
                     if(A == 0.0){
                         // a = 0 leaves bx + c = 0, with the one root -c/b when b is not 0
                         result_text.text = if (B != 0.0) "Roots :  X =" + number_string_format(-1*C, B) else "a = 0, no single solution"
                     }else if(delta > 0.0){
                          // With the numbers above, X1 = (3 + 1) / 2 = 2 and X2 = (3 - 1) / 2 = 1.
                          solution1 = ((-1 * B) + sqrt(delta)) / (2 * A)
                         solution2 = ((-1 * B) - sqrt(delta)) / (2 * A)

                         // The formula text is shown first and replaced below only when the square
                         // root of delta is a whole number.
                         details_text = " delta = (" + without_point(B)+ ")² - 4 x" + without_point(A)+ " x " +without_point(C)+ "\n\n X1 = ( -(" + without_point(B)+ ") + √(" + without_point(delta)+ ") ) / 2 x" + without_point(A)
                         details_text = details_text + "\n\n X2 = ( -(" + without_point(B)+ ") - √(" + without_point(delta)+ ") ) / 2 x" + without_point(A)

                         result_str = details_text
                         result_text.text = result_str

                         // With delta = 1 the root is 1, so the result becomes "X1 =2 , X2 = 1";
                         // with delta = 5 the root 2.236 is not whole and the formulas stay.
                         if(isInteger(sqrt(delta))){
                             result_str = "Roots :  X1 =" +number_string_format((-1*B) + sqrt(delta),(2 * A))+"  ,  X2 = "+number_string_format((-1*B) - sqrt(delta),(2 * A))
                             result_text.text = result_str
                         }


                     }else if(delta == 0.0){
                         // A double root; for A = 1, B = -2, C = 1 it is 2 / 2 = 1.
                         solution1 = (-1 * B) / (2 * A)

                         details_text = " delta = (" + without_point(B)+ ")² - 4 x" + without_point(A)+ " x " +without_point(C)+ "\n\n X = ( -(" + without_point(B)+ ") + √(" + without_point(delta)+ ") ) / 2 x" + without_point(A)
                         result_str = "Roots :  X =" +number_string_format((-1*B),(2 * A))
                         result_text.text = result_str
                    }
                     else{
                         // With no real root, only this message is shown; the parabola is still
                         // drawn below.
                         result_text.text = "delta < 0, no solution"
                     }

                     // x of the vertex, -B / 2A; with A = 0 this Double division gives an infinite
                     // or NaN value rather than throwing.
                     val X_s = -1*B / (2*A)
                     val finalx_s = number_string_format(-1*B,(2*A))

                     //graph
                     val max = h_graph / 50.0f
                     val max_x = w_graph / 50.0f

                     // Erases the previous plot, since the same bitmap is reused from run to run.
                     canvas1.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR)

                     // Horizontal lines every 50 pixels, paired above and below the center; for i
                     // = 0 both lines are the center line.
                     for (i in 0..(max/2).toInt()) {
                         canvas1.drawLine(
                                0.0f,
                                 ((h_graph / 2.0f) - (i*50.0f)),
                                 w_graph.toFloat(),
                                 ((h_graph / 2.0f) - (i*50.0f)),
                                 paint1
                           )

                           canvas1.drawLine(
                               0.0f,
                               ((h_graph / 2.0f) + (i*50.0f)),
                                w_graph.toFloat(),
                                ((h_graph / 2.0f) + (i*50.0f)),
                                paint1
                           )

                         // Row numbers skip 0; rows above the center get positive numbers because
                         // pixel y grows downward.
                         if(i != 0){
                           canvas1.drawText(
                             i.toString(),
                             ((w_graph / 2.0f)+10.0f),
                             ((h_graph / 2.0f) - (i*50.0f)),
                             paint1
                             )
                             canvas1.drawText(
                                 (i*-1).toString(),
                                 ((w_graph / 2.0f)+10.0f),
                                 ((h_graph / 2.0f) + (i*50.0f)),
                                 paint1
                             )
                         }

                      }

                     // Vertical lines every 50 pixels, paired left and right of the center, each
                     // numbered 15 pixels above the x axis, with 0 included.
                     for (i in 0..(max_x/2).toInt()) {
                         canvas1.drawLine(
                             ((w_graph / 2.0f) - (i*50.0f)),
                             0.0f,
                             ((w_graph / 2.0f) - (i*50.0f)),
                             h_graph.toFloat(),
                             paint1
                         )

                         canvas1.drawLine(
                             ((w_graph / 2.0f) + (i*50.0f)),
                             0.0f,
                             ((w_graph / 2.0f) + (i*50.0f)),
                             h_graph.toFloat(),
                             paint1
                         )

                         canvas1.drawText(
                             (i*-1).toString(),
                             ((w_graph / 2.0f) - (i*50.0f)),
                             ((h_graph / 2.0f) - 15),
                             paint1
                         )
                         canvas1.drawText(
                             i.toString(),
                             ((w_graph / 2.0f) + (i*50.0f)),
                             ((h_graph / 2.0f) - 15),
                             paint1
                         )
                     }
                     //main lines
                     canvas1.drawLine(
                         0.0f,
                         ((h_graph / 2.0f)),
                         w_graph.toFloat(),
                         ((h_graph / 2.0f)),
                         paint2
                     ) //x
                     // The y axis; both axes are drawn after the grid so they lie on top of its
                     // center lines.
                     canvas1.drawLine(
                         ((w_graph / 2.0f)),
                         0.0f,
                         ((w_graph / 2.0f)),
                         h_graph.toFloat(),
                         paint2
                     ) //y

                     //draw function
                     for (i in 0..w_graph) {
                         // Column to math x: with a width of 1000 and i = 600, x1 = 2 and x2 =
                         // 2.02.
                         x1 = (i.toFloat() - (w_graph / 2.0f)) / 50.0f
                         x2 = ((i.toFloat()+1) - (w_graph / 2.0f)) / 50.0f
                         // Function value to pixel row: the center minus f(x) times 50; for A = 1,
                         // B = -3, C = 2 at x = 2, f is 0, so y1 is the center row.
                         y1 = ((h_graph / 2.0f) - ((x1 * A * x1) + (x1 * B) + C) * 50.0f)
                         y2 = ((h_graph / 2.0f) - ((x2 * A * x2) + (x2 * B) + C) * 50.0f)

                         // each segment joins column i to column i + 1, the next sample
                         canvas1.drawLine(
                             i.toFloat(),
                             y1.toFloat(),
                             (i + 1).toFloat(),
                             y2.toFloat(),
                             paint3
                         )
                     }

                     //vertex
                     canvas1.drawCircle(
                         ((w_graph / 2.0f)+(X_s * 50.0f)).toFloat(),
                         ((h_graph / 2.0f) - (((A * X_s * X_s) + (B * X_s) + C) * 50.0f)).toFloat(),
                         10.0f,
                         paint2
                     )

                     // Swaps the buttons, so the plot and result stay until init is pressed.
                     execute_btn.visibility = View.GONE
                     init_btn.visibility = View.VISIBLE
                     // Shows bmp1, and invalidate makes the view redraw even when the same bitmap
                     // was already set.
                     graph_img.setImageBitmap(bmp1)
                     graph_img.invalidate()

                }
                else{
                    // Reached when all fields have text but at least one fails isNumeric; nothing
                    // is drawn.
                    result_str = "one or + of values is not a number"
                    result_text.text = result_str
                }
            }
        else {
                // Reached when any field is empty or a single space.
                result_str = "one or + of values is empty"
                result_text.text = result_str
            }

        }

        // Clears the result, the plot and all three fields, restores the label and brings back the
        // execute button.
        init_btn.setOnClickListener {
            result_text.text = ""

            // Erases bmp1 to transparent; the image is set again so the cleared bitmap is shown.
            canvas1.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR)
            graph_img.setImageBitmap(bmp1)
            graph_img.invalidate()

            // setText fires the three watchers while the other fields may still hold text, and
            // they rebuild the label from the stored coefficient values, which are not reset here;
            // so the label is reset after the fields are cleared
            a_text.setText("")
            b_text.setText("")
            c_text.setText("")
            // This reset label spaces the plus signs, while the watchers build theirs from "f(x) =
            // ax² +bx +c".
            final_first_str = "f(x) = ax² + bx + c"
            equa_quadra_text.text = final_first_str
            execute_btn.visibility = View.VISIBLE
            init_btn.visibility = View.GONE
        }



        return view
    }

    /**
     * Drops ".0" from whole numbers: 3.0 gives "3" and -3.0 gives "-3", while 2.5 gives "2.5"
     * because 2.5 / 2 is 1.25. For 0.5, dividing by 0 gives Infinity, so toString is used; the 0.0
     * case is tested on its own because 0 / 0 is NaN.
     */
    fun without_point(f:Double):String {
        return if (f / f.toInt() == 1.0 || f == 0.0) {
            f.toInt().toString()
        } else{
            f.toString()
        }
    }

    /**
     * Writes first / second as a whole number when the ratio is whole, otherwise as "first/second"
     * without reducing. The sign is moved onto the numerator: (4, 2) gives "2", (3, -6) gives
     * "-3/6" and (-3, -6) gives "3/6".
     */
    fun number_string_format(first: Double, second: Double):String{
        val ratio_value = first/second
        var fst = ""
        var secnd = ""

        if (isInteger(ratio_value)) {
            return without_point(ratio_value)
        } else {
            if(first < 0.0 && second < 0.0){
                 fst =  without_point(first * (-1.0))
                 secnd = without_point((second) * (-1.0))
            }
            else if(first > 0.0 && second < 0.0){
                fst =  without_point((first) * (-1.0))
                secnd = without_point(second * (-1.0))
            }
            else{
                 fst = without_point(first)
                 secnd = without_point(second)
            }
        }
        return fst+"/"+secnd
    }

    /**
     * Same test as without_point: 3.0 and 0.0 count as whole numbers, 2.5 does not.
     */
    fun isInteger( x: Double ): Boolean {
        return x / x.toInt() == 1.0 || x == 0.0
    }

}
