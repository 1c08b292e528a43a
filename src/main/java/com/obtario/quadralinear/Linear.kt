/*
 * Solves and plots the linear equation a·x + b = 0 from two text fields in a fragment. A watcher
 * on each field rebuilds the equation label by filling numeric values into a template string read
 * once from the label, then re-applying the other field's last value. The execute button checks
 * both fields, shows the root -b/a as a reduced-looking fraction, and draws a grid, axes and the
 * line onto a bitmap sized once the image view has been laid out. The init button clears the
 * bitmap and fields and swaps the two buttons back.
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

class Linear : Fragment() {
    // for graph
    lateinit var bmp1: Bitmap
    /**
     * canvas1 draws into bmp1, and both are assigned only inside the post block below, so the
     * execute and init handlers rely on that block having run first.
     */
    lateinit var canvas1: Canvas
    /**
     * x1 and x2 hold graph units for two neighbouring pixel columns; y1 and y2 hold the matching
     * screen rows.
     */
    var x1 = 0f
    var x2 = 0f
    var solution1 = 0.0
    var solution2 = 0.0
    var y1 = 0.0
    var y2 = 0.0

    internal val expressions = Expression()
    /**
     * The last values accepted from the a and b fields; each watcher reads the other field's
     * stored value when it re-applies it to the label.
     */
    var a_first_equa_value = 0.0
    var b_first_equa_value = 0.0

    var result_str = ""
    var f_text = ""

    var paint1 = Paint()
    var paint2 = Paint()
    var paint3 = Paint()

    /**
     * Start at 1 and are replaced by the image view's measured size once layout completes.
     */
    internal var w_graph = 1
    internal var h_graph = 1

    var a_first_equa = ""
    var b_first_equa = ""
    var c_first_equa = ""
    /**
     * Working copy of the label; each watcher rebuilds it from firstStr, so substitutions from
     * earlier edits are not stacked on one another.
     */
    var first_str_changed = ""

    var final_first_str = "ax + b"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_linear, container, false)
        val a_linear_text: EditText = view.findViewById(R.id.a_linear_text)
        val b_linear_text: EditText = view.findViewById(R.id.b_linear_text)
        val execute_linear_btn: Button = view.findViewById(R.id.execute_linear_btn)
        val init_linear_btn: Button = view.findViewById(R.id.init_linear_btn)
        val solution_linear_text: TextView = view.findViewById(R.id.solution_linear_text)
        val result_linear_text: TextView = view.findViewById(R.id.result_linear_text)
        val graph_linear_img: ImageView = view.findViewById(R.id.graph_linear_img)
        val equa_linear_text: TextView = view.findViewById(R.id.equa_linear_text)
        // Captured once at creation, so later label changes, including the init button's text, do
        // not alter the template used by the watchers.
        val firstStr: String = equa_linear_text.text.toString()

        // graph zone
        // start getting layout
        graph_linear_img.post {
            // Finally it will return the width of layout.
            w_graph = graph_linear_img.width
            h_graph = graph_linear_img.height
            // create a scratchpad bitmap
            bmp1 = Bitmap.createBitmap(w_graph, h_graph, Bitmap.Config.ARGB_8888)
            canvas1 = Canvas(bmp1)
            // paint1 draws the grid and labels, paint2 the two axes, paint3 the plotted line.
            paint1.color = Color.BLACK
            paint1.textSize = 30f
            paint1.strokeWidth = 1f
            paint1.isAntiAlias = true

            paint2.color = Color.BLUE
            paint2.textSize = 10f
            paint2.strokeWidth = 2f
            paint2.isAntiAlias = true

            paint3.color = Color.RED
            paint3.textSize = 10f
            paint3.strokeWidth = 3f
            paint3.isAntiAlias = true
        }
        // a
        a_linear_text.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Empty text leaves the label as it was; only text accepted by isNumeric is passed
                // to calculator.
                if (a_linear_text.text.toString() == ""){
                }else if (expressions.isNumeric(a_linear_text.text.toString())){
                    a_first_equa_value = expressions.calculator(a_linear_text.text.toString())
                    //for String format
                    a_first_equa = without_point(a_first_equa_value)
                    // With a template of ax + b, a = 2 gives 2x + b; a = 0 removes a, x and +,
                    // leaving only the b term.
                    if ( a_first_equa_value != 0.0){
                        first_str_changed = firstStr.replace("a",a_first_equa)
                    }else if ( a_first_equa_value == 0.0){
                        first_str_changed = firstStr.replace("a","")
                        first_str_changed = first_str_changed.replace("x","")
                        first_str_changed = first_str_changed.replace("+","")
                    }
                    //for equa text and result test
                    final_first_str = first_str_changed
                    equa_linear_text.text = final_first_str
                }
                // Re-applies the stored b value on top of the new a substitution, so the label
                // shows both values after an edit to a.
                if ( b_linear_text.text.toString() == ""){
                }else if (expressions.isNumeric(b_first_equa)){
                   //for String format
                    b_first_equa = without_point(b_first_equa_value )
                    if ( b_first_equa_value > 0.0){
                        first_str_changed = first_str_changed.replace("b",without_point(
                            b_first_equa_value
                        ))
                    }else if ( b_first_equa_value < 0.0){
                        // A negative value already carries its minus sign, so the + is removed: 2x
                        // + -3 becomes 2x  -3.
                        first_str_changed = first_str_changed.replace("b",without_point(
                            b_first_equa_value
                        ))
                        first_str_changed = first_str_changed.replace("+","")
                    }else if ( b_first_equa_value  == 0.0){
                        first_str_changed = first_str_changed.replace("b","")
                        first_str_changed = first_str_changed.replace("y","")
                        first_str_changed = first_str_changed.replace("+","")
                    }
                    //for equa text and result test
                    final_first_str = first_str_changed
                    equa_linear_text.text = final_first_str
                }
            }
            override fun afterTextChanged(p0: Editable?) {
            }
        })
        // b
        b_linear_text.addTextChangedListener( object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun afterTextChanged(p0: Editable?) {
                // Same rebuild as the a watcher with the roles swapped, but it runs in
                // afterTextChanged: b is filled in first, then the stored a value.
                if ( b_linear_text.text.toString() == ""){
                }else if (expressions.isNumeric(b_linear_text.text.toString())){
                    b_first_equa_value = expressions.calculator(b_linear_text.text.toString())
                    //for String format
                    b_first_equa = without_point(b_first_equa_value)
                    if ( b_first_equa_value > 0.0){
                        first_str_changed = firstStr.replace("b",b_first_equa)
                    }else if ( b_first_equa_value < 0.0){
                        first_str_changed = firstStr.replace("b",b_first_equa)
                        first_str_changed = first_str_changed.replace("+","")
                    }else if ( b_first_equa_value == 0.0){
                        first_str_changed = firstStr.replace("b","")
                        first_str_changed = first_str_changed.replace("+","")
                        first_str_changed = first_str_changed.replace("y","")
                    }
                    //for equa text and result test
                    final_first_str = first_str_changed
                    equa_linear_text.text = final_first_str
                }
                // Re-applies a onto the string that already has b filled in.
                if (a_linear_text.text.toString() == ""){
                }else if (expressions.isNumeric(a_first_equa)){
                    //for String format
                    a_first_equa = without_point(a_first_equa_value )
                    if ( a_first_equa_value != 0.0){
                        first_str_changed = first_str_changed.replace("a",without_point(
                            a_first_equa_value
                        ))
                    }else if ( a_first_equa_value == 0.0){
                        first_str_changed = first_str_changed.replace("a","")
                        first_str_changed = first_str_changed.replace("x","")
                        first_str_changed = first_str_changed.replace("+","")
                    }
                    //for equa text and result test
                    final_first_str = first_str_changed
                    equa_linear_text.text = final_first_str
                }
            }
        })
        // execute button
        execute_linear_btn.setOnClickListener {
            // Only an empty field or a single space is treated as empty here; other text goes
            // through isNumeric below.
            if (a_linear_text.text.toString() == ""||a_linear_text.text.toString() == " "){
                result_str = "one or + of values is empty"
                result_linear_text.text = result_str
            }else if (b_linear_text.text.toString() == ""||b_linear_text.text.toString() == " "){
                result_str = "one or + of values is empty"
                result_linear_text.text = result_str
            }else if (expressions.isNumeric(a_linear_text.text.toString())&&expressions.isNumeric(b_linear_text.text.toString())) {
                // Both fields passed isNumeric, so both can go to calculator.
                val temp_a = expressions.calculator(a_linear_text.text.toString())
                val temp_b = expressions.calculator(b_linear_text.text.toString())
                f_text = ("${equa_linear_text.text.toString()} = 0\n\n " +
                        "${without_point(temp_a)}.X = ${without_point( -1 * temp_b)}\n\n" +
                        " X = ${without_point( -1 * temp_b)}/${without_point(temp_a)}")
                // The root of ax + b = 0 is -b/a. For a=2 and b=3, number_string_format(-3, 2)
                // gives "-3/2". With a=0 there is no root or every x is one.
                result_str = if (temp_a == 0.0) "a = 0, no single solution" else "X = ${number_string_format( -1 * temp_b,temp_a)}"
                result_linear_text.text = result_str
                // Number of 50 px grid steps that fit across each dimension; the loops below draw
                // half of them on each side of the centre.
                val max_y = h_graph/50f
                val max_x = w_graph/50f


                //delete(clear)
                canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                //(xy)=(0,0)
                for (i in 0..(max_y/2).toInt())
                {
                    //top
                    canvas1.drawLine(0f,(h_graph/2f)-(50f*i),w_graph.toFloat(),(h_graph/2f)-(50f*i),paint1)
                    //bottom
                    canvas1.drawLine(0f,(h_graph/2f)+(50f*i),w_graph.toFloat(),(h_graph/2f)+(50f*i),paint1)
                    if (i!=0){//draw number
                        //top
                        canvas1.drawText("${i}",(w_graph/2f)+10f,(h_graph/2f)-(50f*i),paint1)
                        //bottom
                        canvas1.drawText("${i*-1}",(w_graph/2f)+10f,(h_graph/2f)+(50f*i),paint1)

                    }
                }
                //right and left
                for (i in 0..(max_x/2).toInt())
                {
                    //left
                    canvas1.drawLine((w_graph/2f)-(50f*i),0f,(w_graph/2f)-(50f*i),h_graph.toFloat(),paint1)
                    //right
                    canvas1.drawLine((w_graph/2f)+(50f*i),0f,(w_graph/2f)+(50f*i),h_graph.toFloat(),paint1)
                    //draw number
                    //left
                    canvas1.drawText("${i*-1}",(w_graph/2f)-(50f*i),(h_graph/2f)-15f,paint1)
                    //right
                    canvas1.drawText("$i",(w_graph/2f)+(50f*i),(h_graph/2f)-15f,paint1)
                }
                //horizontal
                canvas1.drawLine(0f,h_graph/2f,w_graph.toFloat(),h_graph/2f,paint2)
                //vertical
                canvas1.drawLine(w_graph/2f,0f,w_graph/2f,h_graph.toFloat(),paint2)

                // Plots one short segment per pixel column, mapping column i to x = (i - w/2)/50
                // and value a·x + b to row h/2 - 50·(a·x + b). For w = 500, h = 400, a = 2, b = 3,
                // column 250 gives x = 0 and row 200 - 150 = 50.
                for(i in 0..w_graph)
                {
                    x1 = (i-(w_graph/2f))/50f
                    y1 = (h_graph/2f)-((temp_a*x1+temp_b)*50f)
                    x2= (i+1f-(w_graph/2f))/50f
                    y2 = (h_graph/2f)-((temp_a*x2+temp_b)*50f)
                    //linear
                    canvas1.drawLine(i.toFloat(),y1.toFloat(), (i+1).toFloat() , y2.toFloat(),paint3)
                }

                // Hides execute until init is pressed, so a second run cannot draw over the
                // current graph.
                execute_linear_btn.visibility = View.GONE
                init_linear_btn.visibility = View.VISIBLE
                graph_linear_img.setImageBitmap(bmp1)
                graph_linear_img.invalidate()
            }else{
                result_str = "one or + of values is not a number"
                result_linear_text.text = result_str
            }
        }
        // init button
        init_linear_btn.setOnClickListener {
            // Clears the graph area by erasing bmp1 to transparent and showing it again.
            result_linear_text.text = ""
            // clear graph
            canvas1.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            graph_linear_img.setImageBitmap(bmp1)
            graph_linear_img.invalidate()
            // setText triggers both watchers, but empty text makes them leave the label unchanged.
            a_linear_text.setText("")
            b_linear_text.setText("")
            // The label is reset here explicitly because the watchers do nothing on empty input.
            final_first_str = "f(x) = ax + b"
            equa_linear_text.text = final_first_str
            execute_linear_btn.visibility = View.VISIBLE
            init_linear_btn.visibility = View.GONE
        }

        return view
    }
    //drops the decimal part when the value is an integer
    fun without_point(cal_answer:Double):String{
        // Truncates toward zero; dividing the value by its truncated int tells whether any
        // fraction was lost.
        val temp_answer = cal_answer.toInt()
        val answer: String
        // 3.0/3 = 1.0 gives "3", and -3.0 gives "-3"; 2.5/2 = 1.25 keeps "2.5"; 0.5 truncates to
        // 0, so 0.5/0 is infinity and "0.5" is kept. Zero is checked separately because 0.0/0 is
        // NaN.
        if (( (cal_answer / temp_answer) == 1.0 ) || (cal_answer == 0.0)){
            answer = temp_answer.toString()
        }else{
            answer = cal_answer.toString()
        }
        return answer
    }
    //return String for number ratio value
    fun number_string_format(a:Double,b:Double):String{
        // Returns the quotient a/b as a whole number when it has no fraction, otherwise as the
        // text a/b.
        val ratio_value = a/b
        val answer: String
        if (isInteger(ratio_value)){
            answer = without_point(ratio_value)
        }else{
            // When the denominator is negative, both signs are flipped so the minus sits on the
            // numerator. For a = -2 and b = 3, the call gets (-3, -2): the ratio 1.5 is not whole,
            // both are negative, and the result is "3/2".
            if (( a < 0.0 ) && (b<0.0) || ( a > 0.0 ) && (b<0.0)){
                answer = "${without_point( -1*a)}/${without_point( -1*b )}"
            }else{
                answer = "${without_point(a)}/${without_point(b)}"
            }
        }
        return answer
    }
    //is intger or nor for ratio value
    fun isInteger(a:Double):Boolean
    {
        var flag:Boolean
        // Same test as without_point: 4.0/4 = 1.0 returns true, 1.5/1 = 1.5 returns false, and a
        // value between -1 and 1 divides by zero, giving infinity or NaN and false, unless it is
        // exactly zero.
        val temp_b = a/a.toInt()
        flag = (temp_b == 1.0)||(a == 0.0)
        return flag
    }
}
