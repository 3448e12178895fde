<?xml version="1.0"?>
<!-- be_cc.xsl: writes the C++ JNI sources of the connector under NCT_BRIDGE_DIR/cplus/jni: GlobalContainer.cc
     of the module and of each exported namespace and XContainer.cc of each exported top-level class X.
     They implement the native methods of the accessor classes by calling the library, or reading and writing
     its variables and fields, through the user header cplus/<module>.h, with the connector runtime
     (nc/jni/NcRuntime.h) holding the C++ objects. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
  <xsl:output method="text"/>
  <xsl:param name="NCT_BRIDGE_DIR"/>
  <xsl:param name="PACKAGE"/>
  <xsl:key name="T" match="typeDef|namespace" use="@typeID"/>
  <xsl:include href="be_vars.xsl"/>

  <xsl:template match="/">
    <xsl:variable name="header">
      <xsl:call-template name="basename"><xsl:with-param name="s" select="/assembly/module[1]/@name"/></xsl:call-template>
    </xsl:variable>
    <xsl:for-each select="/assembly/module[1] | //namespace[@export='true'] | //typeDef[@export='true'][struct][not(parent::struct)]">
      <xsl:variable name="dir"><xsl:for-each select="ancestor-or-self::namespace"><xsl:value-of select="@aliasName"/>/</xsl:for-each></xsl:variable>
      <xsl:variable name="class" select="concat(substring('Global', 1, 6 * not(self::typeDef)), self::typeDef/@aliasName)"/>
      <xsl:variable name="jclass">
        <xsl:call-template name="mangle"><xsl:with-param name="s" select="concat($PACKAGE, '/', $dir, $class, 'Accessor')"/></xsl:call-template>
      </xsl:variable>
      <redirect:write file="{$NCT_BRIDGE_DIR}cplus/jni/{$dir}{$class}Container.cc">
        <xsl:value-of select="concat('// File: ', $class, 'Container.cc - wrapper for C++ class: ', self::typeDef/@name, substring(/assembly/resources[1]/@resource, 1, 999 * not(self::typeDef)),
            '&#10;#include &quot;', $header, '.h&quot;&#10;&#10;#include &quot;nc/jni/NcRuntime.h&quot;&#10;#include &quot;nc/NcContainer.h&quot;&#10;#include &quot;nc/NcArrayCont.h&quot;&#10;&#10;&#10;namespace NctGen {&#10;&#10;')"/>
        <xsl:text>&#9;// Cast from jobject to real C++ container type
&#9;template &lt;class T1, class T2, class T3&gt;
&#9;inline T3 CONTAINER_CAST(T1 env, T2 job, T3 cont_type) {
&#9;&#9;return reinterpret_cast&lt;T3&gt; (
&#9;&#9;&#9;(env)-&gt;GetLongField(job,
&#9;&#9;&#9;&#9;(env)-&gt;GetFieldID((env)-&gt;GetObjectClass(job), 
&#9;&#9;&#9;&#9;"containerRef", "J")));
&#9;}
</xsl:text>
        <xsl:apply-templates select="." mode="class"><xsl:with-param name="jclass" select="$jclass"/></xsl:apply-templates>
        <xsl:text>&#10;}&#10;</xsl:text>
      </redirect:write>
    </xsl:for-each>
  </xsl:template>

  <!-- the JNI functions of an accessor class jclass, then those of its exported nested classes -->
  <xsl:template match="*" mode="class">
    <xsl:param name="jclass"/>
    <xsl:if test="self::typeDef">
      <xsl:variable name="ctype"><xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeID"/></xsl:call-template></xsl:variable>
      <xsl:value-of select="concat('&#10;&#9;// Container class functions for ', $ctype, '&#10;&#9;typedef Nc::NcContainer&lt; ', $ctype, ' &gt; ')"/>
      <xsl:call-template name="cont"/>
      <xsl:text>;&#10;</xsl:text>
    </xsl:if>
    <xsl:apply-templates select="method[@export='true'] | struct/method[@export='true'][not(@name='}')] | variable[@export='true'] | struct/member[@export='true']">
      <xsl:with-param name="jclass" select="$jclass"/>
    </xsl:apply-templates>
    <xsl:for-each select="struct/typeDef[@export='true'][struct]">
      <xsl:apply-templates select="." mode="class">
        <xsl:with-param name="jclass">
          <xsl:value-of select="concat($jclass, '_00024')"/>
          <xsl:call-template name="mangle"><xsl:with-param name="s" select="concat(@aliasName, 'Accessor')"/></xsl:call-template>
        </xsl:with-param>
      </xsl:apply-templates>
    </xsl:for-each>
  </xsl:template>

  <!-- a function, constructor or method: the JNI function of its native method -->
  <xsl:template match="method">
    <xsl:param name="jclass"/>
    <xsl:variable name="ctor" select="@name = '{'"/>
    <xsl:variable name="self" select="parent::struct and not(@static = 'true') and not($ctor)"/>
    <xsl:variable name="class"><xsl:call-template name="ctype"><xsl:with-param name="id" select="../../@typeID"/></xsl:call-template></xsl:variable>
    <xsl:variable name="obj"><xsl:call-template name="class"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <xsl:variable name="in"><xsl:call-template name="contained"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <!-- an address or a reference in a container -->
    <xsl:variable name="addr" select="$obj = '' and $in != ''"/>
    <xsl:variable name="ret">
      <xsl:choose>
        <xsl:when test="$ctor or $obj != '' or $addr">jlong</xsl:when>
        <xsl:otherwise><xsl:call-template name="jni"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="name">
      <xsl:call-template name="mangle"><xsl:with-param name="s" select="concat('_', @aliasName, substring('Container', 1, 9 * $ctor))"/></xsl:call-template>
      <!-- an overloaded native is named with its parameters' signature too -->
      <xsl:if test="@overloaded = 'true'">
        <xsl:value-of select="concat('__J', substring('J', 1, not($ctor)))"/>
        <xsl:for-each select="parm[not(@artificial='true')]">
          <xsl:variable name="j"><xsl:call-template name="jtype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
          <xsl:variable name="p" select="substring(substring-after(' booleanZ byteB charC shortS intI longJ floatF doubleD', concat(' ', $j)), 1, 1)"/>
          <xsl:value-of select="$p"/>
          <xsl:if test="$p = ''">
            <xsl:text>L</xsl:text>
            <xsl:call-template name="mangle"><xsl:with-param name="s" select="$j"/></xsl:call-template>
            <xsl:text>_2</xsl:text>
          </xsl:if>
        </xsl:for-each>
      </xsl:if>
    </xsl:variable>
    <xsl:variable name="sig">
      <xsl:value-of select="concat('JNIEXPORT ', $ret, ' JNICALL &#10;&#9;&#9;Java_', $jclass, '_', $name, '&#10;&#9;&#9;( JNIEnv* env, jobject obj, jlong natRT', substring(', jlong container', 1, 17 * not($ctor)))"/>
      <xsl:for-each select="parm[not(@artificial='true')]">
        <xsl:text>, </xsl:text>
        <xsl:call-template name="jni"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
        <xsl:value-of select="concat(' arg', position() - 1 + $self + $ctor)"/>
      </xsl:for-each>
      <xsl:text> )</xsl:text>
    </xsl:variable>
    <xsl:value-of select="concat('&#10;&#9;extern &quot;C&quot; {&#10;&#9;&#9;', $sig, ';&#10;&#9;}&#10;&#9;', $sig, '&#10;&#9;&#9;{&#10;')"/>
    <xsl:if test="$self">
      <xsl:value-of select="concat('&#9;&#9;&#9;', $class, ' *oj =&#10;&#9;&#9;&#9;&#9;reinterpret_cast&lt;')"/>
      <xsl:call-template name="cont"><xsl:with-param name="s" select="../.."/></xsl:call-template>
      <xsl:text> *&gt;(container)-&gt;contained();&#10;&#10;</xsl:text>
    </xsl:if>
    <!-- the Java strings and objects passed as C++ strings and pointers -->
    <xsl:for-each select="parm[not(@artificial='true')]">
      <xsl:variable name="a" select="concat('rg', position() - 1 + $self + $ctor)"/>
      <xsl:variable name="to"><xsl:call-template name="to"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
      <xsl:variable name="c"><xsl:call-template name="class"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
      <xsl:choose>
        <xsl:when test="key('T', @typeRef)/@aliasName = 'java.lang.String'">
          <xsl:value-of select="concat('&#9;&#9;&#9;', $to, ' * newA', $a, ' = (a', $a, ' == NULL) ? NULL :&#10;&#9;&#9;&#9;&#9;&#9;(', $to, ' *)Nc::NcRuntime::GetStringNative(env, a', $a, ');&#10;&#10;')"/>
        </xsl:when>
        <xsl:when test="key('T', @typeRef)/ptr">
          <xsl:value-of select="concat('&#9;&#9;&#9;Nc::NcContainer&lt; ', $to, ' &gt; *newA', $a, ' = (a', $a, ' == NULL) ? NULL :&#10;&#9;&#9;&#9;&#9;CONTAINER_CAST(env, a', $a, ', (Nc::NcContainer&lt; ', $to, ' &gt;*)0);&#10;&#10;')"/>
        </xsl:when>
        <!-- a class by value or by reference, or a reference -->
        <xsl:when test="$c != '' or key('T', @typeRef)/ref">
          <xsl:variable name="t">
            <xsl:choose>
              <xsl:when test="$c != ''"><xsl:call-template name="ctype"><xsl:with-param name="id" select="substring-before(concat($c, ' '), ' ')"/></xsl:call-template></xsl:when>
              <xsl:otherwise><xsl:value-of select="$to"/></xsl:otherwise>
            </xsl:choose>
            <xsl:if test="contains($c, 'ref') or $c = ''"> &amp;</xsl:if>
          </xsl:variable>
          <xsl:value-of select="concat('&#9;&#9;&#9;Nc::NcContainer&lt; ', $t, ' &gt; *newA', $a, ' = &#10;&#9;&#9;&#9;&#9;CONTAINER_CAST(env, a', $a, ', (Nc::NcContainer&lt; ', $t, ' &gt;*)0);&#10;&#10;')"/>
        </xsl:when>
      </xsl:choose>
    </xsl:for-each>
    <!-- the call -->
    <xsl:variable name="call">
      <xsl:choose>
        <xsl:when test="$ctor"><xsl:value-of select="concat('new ', $class)"/></xsl:when>
        <xsl:when test="$self">oj-></xsl:when>
        <xsl:otherwise>
          <xsl:for-each select="ancestor::*[self::namespace or self::typeDef]">::<xsl:value-of select="@name"/></xsl:for-each>
          <xsl:text>::</xsl:text>
        </xsl:otherwise>
      </xsl:choose>
      <xsl:if test="not($ctor)"><xsl:call-template name="fname"/></xsl:if>
      <xsl:text>(</xsl:text>
      <xsl:for-each select="parm[not(@artificial='true')]">
        <xsl:variable name="a" select="concat('rg', position() - 1 + $self + $ctor)"/>
        <xsl:variable name="c"><xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
        <xsl:variable name="obj"><xsl:call-template name="class"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
        <xsl:if test="position() > 1">, </xsl:if>
        <xsl:choose>
          <xsl:when test="key('T', @typeRef)/@aliasName = 'java.lang.String'"><xsl:value-of select="concat('newA', $a)"/></xsl:when>
          <xsl:when test="key('T', @typeRef)/ptr"><xsl:value-of select="concat('(', $c, ')((a', $a, ' == NULL) ? NULL : newA', $a, '->contained())')"/></xsl:when>
          <xsl:when test="contains($obj, 'ref') or key('T', @typeRef)/ref"><xsl:value-of select="concat('(', $c, ')*newA', $a, '->contained()')"/></xsl:when>
          <xsl:when test="$obj != ''"><xsl:value-of select="concat('*newA', $a, '->contained()')"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="concat('(', $c, ')a', $a)"/></xsl:otherwise>
        </xsl:choose>
      </xsl:for-each>
      <xsl:text>)</xsl:text>
    </xsl:variable>
    <xsl:if test="$ret != 'void'"><xsl:value-of select="concat('&#9;&#9;&#9;', $ret, ' ret;&#10;', substring('&#10;', 1, not($ctor)))"/></xsl:if>
    <xsl:text>&#9;&#9;&#9;try {&#10;&#9;&#9;&#9;&#9;</xsl:text>
    <xsl:choose>
      <xsl:when test="$ctor">
        <xsl:text>ret = reinterpret_cast&lt;jlong&gt;(&#10;&#9;&#9;&#9;&#9;&#9;new </xsl:text>
        <xsl:call-template name="cont"><xsl:with-param name="s" select="../.."/></xsl:call-template>
        <xsl:value-of select="concat('(natRT, &#10;&#9;&#9;&#9;&#9;&#9;&#9;', $call, ')&#10;&#9;&#9;&#9;&#9;);&#10;&#10;')"/>
      </xsl:when>
      <xsl:when test="$obj != ''">
        <!-- a class: pointed to, referred to, or by value in a copy -->
        <xsl:variable name="t"><xsl:call-template name="ctype"><xsl:with-param name="id" select="substring-before(concat($obj, ' '), ' ')"/></xsl:call-template></xsl:variable>
        <xsl:variable name="m" select="concat(substring(' *', 1, 2 * contains($obj, 'ptr')), substring(' &amp;', 1, 2 * contains($obj, 'ref')))"/>
        <xsl:if test="$m = ''">
          <xsl:value-of select="concat($t, ' *tmp = (', $t, '*)&#10;&#9;&#9;&#9;&#9;&#9;Nc::NcRuntime::objalloc(sizeof(*tmp));&#10;&#9;&#9;&#9;&#9;const ', $t, ' &amp;value = ', $call,
              ';&#10;&#9;&#9;&#9;&#9;Nc::NcRuntime::objcopy((void*)tmp,(void*)&amp;value,sizeof(*tmp));&#10;&#9;&#9;&#9;&#9;')"/>
        </xsl:if>
        <xsl:value-of select="concat('Nc::NcContainer&lt; ', $t, substring(' &amp;', 1, 2 * ($m = ' &amp;')), ' &gt; * data&#10;&#9;&#9;&#9;&#9;&#9;= new Nc::NcContainer&lt; ', $t, substring(' &amp;', 1, 2 * ($m = ' &amp;')),
            ' &gt;(natRT, (', $t, substring(' *', 1, 2 * ($m != ' &amp;')), substring(' &amp;', 1, 2 * ($m = ' &amp;')), ')', substring($call, 1, 9999 * ($m != '')), substring('tmp', 1, 3 * ($m = '')), ');&#10;&#10;&#9;&#9;&#9;&#9;ret = (jlong) data;&#10;')"/>
      </xsl:when>
      <xsl:when test="$addr">
        <!-- an address, a pointer to member as a value, or a reference -->
        <xsl:variable name="t"><xsl:call-template name="to"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
        <xsl:variable name="r" select="substring(' &amp;', 1, 2 * boolean(key('T', @typeRef)/ref))"/>
        <xsl:variable name="c">
          <xsl:choose>
            <xsl:when test="key('T', @typeRef)/ptr/@containerRef">
              <xsl:text>Nc::NcMemPtrContainer&lt; </xsl:text>
              <xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
              <xsl:value-of select="concat(' &gt;(natRT, ', $call)"/>
            </xsl:when>
            <xsl:otherwise><xsl:value-of select="concat('Nc::NcContainer&lt; ', $t, $r, ' &gt;(natRT, (', $t, substring(' *', 1, 2 * ($r = '')), $r, ')', $call)"/></xsl:otherwise>
          </xsl:choose>
        </xsl:variable>
        <xsl:value-of select="concat('ret = (jlong) new ', $c, ');&#10;')"/>
      </xsl:when>
      <xsl:when test="$ret = 'jstring'">
        <xsl:value-of select="concat('ret = Nc::NcRuntime::NewStringNative(env, (const char *)', $call, ');&#10;')"/>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="concat(substring('ret = ', 1, 6 * ($ret != 'void')), $call, ';&#10;')"/></xsl:otherwise>
    </xsl:choose>
    <xsl:variable name="fail" select="concat('return', substring(concat(' (', $ret, ')0'), 1, 99 * ($ret != 'void')), ';&#10;&#9;&#9;&#9;&#9;}&#10;')"/>
    <xsl:value-of select="concat('&#9;&#9;&#9;}&#10;&#9;&#9;&#9;catch (Nc::ExceptionThrown) {&#10;&#9;&#9;&#9;&#9;', $fail,
        '&#9;&#9;&#9;catch ( ... ) {&#10;&#9;&#9;&#9;&#9;Nc::JNI::NcException excpt = Nc::JNI::NcException(env);&#10;&#9;&#9;&#9;&#9;excpt.doThrow();&#10;&#9;&#9;&#9;&#9;', $fail)"/>
    <xsl:for-each select="parm[not(@artificial='true')][key('T', @typeRef)/@aliasName = 'java.lang.String']">
      <xsl:value-of select="concat('&#9;&#9;&#9;delete newArg', count(preceding-sibling::parm[not(@artificial='true')]) + $self + $ctor, ';&#10;')"/>
    </xsl:for-each>
    <xsl:if test="$ret != 'void'">&#9;&#9;&#9;return ret;&#10;</xsl:if>
    <xsl:text>&#9;&#9;}&#10;</xsl:text>
  </xsl:template>

  <!-- a field or variable: the JNI functions of the native methods of its getter and setter -->
  <xsl:template match="member|variable">
    <xsl:param name="jclass"/>
    <xsl:variable name="static" select="self::variable or @static = 'true'"/>
    <xsl:variable name="id"><xsl:call-template name="field"/></xsl:variable>
    <xsl:variable name="ctype"><xsl:call-template name="ctype"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="jni"><xsl:call-template name="jni"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="obj"><xsl:call-template name="class"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="in"><xsl:call-template name="contained"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="addr" select="$obj = '' and $in != ''"/>
    <!-- the class, or what the address points to, in the container -->
    <xsl:variable name="otype">
      <xsl:choose>
        <xsl:when test="$addr"><xsl:call-template name="to"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:when>
        <xsl:otherwise><xsl:call-template name="ctype"><xsl:with-param name="id" select="substring-before(concat($obj, ' '), ' ')"/></xsl:call-template></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:variable name="cont" select="concat('CONTAINER_CAST(env, arg1, (Nc::NcContainer&lt; ', $otype, ' &gt;*)0)->contained()')"/>
    <xsl:variable name="parms"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'parm'"/></xsl:call-template></xsl:variable>
    <xsl:variable name="at" select="substring('At', 1, 2 * ($parms != ''))"/>
    <xsl:variable name="var">
      <xsl:choose>
        <xsl:when test="$static"><xsl:for-each select="ancestor::*[self::namespace or self::typeDef]">::<xsl:value-of select="@name"/></xsl:for-each>::</xsl:when>
        <xsl:otherwise>oj-></xsl:otherwise>
      </xsl:choose>
      <xsl:value-of select="@name"/>
      <xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'index'"/></xsl:call-template>
    </xsl:variable>
    <xsl:variable name="oj">
      <xsl:if test="not($static)">
        <xsl:text>&#9;&#9;&#9;</xsl:text>
        <xsl:call-template name="ctype"><xsl:with-param name="id" select="../../@typeID"/></xsl:call-template>
        <xsl:text> *oj =&#10;&#9;&#9;&#9;&#9;reinterpret_cast&lt;</xsl:text>
        <xsl:call-template name="cont"><xsl:with-param name="s" select="../.."/></xsl:call-template>
        <xsl:text> *&gt;(container)-&gt;contained();&#10;&#10;</xsl:text>
      </xsl:if>
    </xsl:variable>
    <xsl:variable name="ret" select="concat(substring($jni, 1, 99 * ($obj = '' and not($addr))), substring('jlong', 1, 5 * ($obj != '' or $addr)))"/>
    <xsl:variable name="get"><xsl:call-template name="mangle"><xsl:with-param name="s" select="concat('_get', @aliasName, $at)"/></xsl:call-template></xsl:variable>
    <xsl:variable name="sig" select="concat('JNIEXPORT ', $ret, ' JNICALL &#10;&#9;&#9;Java_', $jclass, '_', $get, '&#10;&#9;&#9;( JNIEnv* env, jobject obj, jlong natRT, jlong container', $parms, ' )')"/>
    <xsl:value-of select="concat('&#10;&#9;extern &quot;C&quot; {&#10;&#9;&#9;', $sig, ';&#10;&#9;}&#10;&#9;', $sig, '&#10;&#9;&#9;{&#10;', $oj, '&#9;&#9;&#9;', $ret, ' ret = ')"/>
    <xsl:choose>
      <xsl:when test="$obj != '' or $addr">
        <xsl:value-of select="concat('(jlong) new Nc::NcContainer&lt; ', $otype, ' &gt;(natRT, (', $otype, ' *)', substring('&amp;', 1, count(key('T', $id)/struct)), $var, ')')"/>
      </xsl:when>
      <xsl:when test="$jni = 'jstring'"><xsl:value-of select="concat('Nc::NcRuntime::NewStringNative(env, (const char *)', $var, ')')"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$var"/></xsl:otherwise>
    </xsl:choose>
    <xsl:text>;&#10;&#9;&#9;&#9;return ret;&#10;&#9;&#9;}&#10;</xsl:text>
    <xsl:if test="not(@readOnly = 'true')">
      <xsl:variable name="set"><xsl:call-template name="mangle"><xsl:with-param name="s" select="concat('_set', @aliasName, $at)"/></xsl:call-template></xsl:variable>
      <xsl:variable name="ssig" select="concat('JNIEXPORT void JNICALL &#10;&#9;&#9;Java_', $jclass, '_', $set, '&#10;&#9;&#9;( JNIEnv* env, jobject obj, jlong natRT, jlong container, ', $jni, ' arg1', $parms, ' )')"/>
      <xsl:value-of select="concat('&#10;&#9;extern &quot;C&quot; {&#10;&#9;&#9;', $ssig, ';&#10;&#9;}&#10;&#9;', $ssig, '&#10;&#9;&#9;{&#10;', $oj, '&#9;&#9;&#9;', $var, ' = ')"/>
      <xsl:choose>
        <xsl:when test="key('T', $id)/struct"><xsl:value-of select="concat('*', $cont)"/></xsl:when>
        <xsl:when test="$obj != '' or $addr"><xsl:value-of select="concat('(', $ctype, ')((arg1 == NULL) ? NULL : ', $cont, ')')"/></xsl:when>
        <xsl:when test="$jni = 'jstring'"><xsl:value-of select="concat('(arg1 == NULL) ? NULL : (', $ctype, ')Nc::NcRuntime::GetStringNative(env, arg1)')"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="concat('(', $ctype, ')arg1')"/></xsl:otherwise>
      </xsl:choose>
      <xsl:text>;&#10;&#9;&#9;}&#10;</xsl:text>
    </xsl:if>
  </xsl:template>

  <!-- the C++ type that the container of a pointer or reference of type id holds: what it points or refers to,
       void * for a function -->
  <xsl:template name="to">
    <xsl:param name="id"/>
    <xsl:variable name="to" select="key('T', $id)/*/@typeRef"/>
    <xsl:choose>
      <xsl:when test="key('T', $to)/method">void *</xsl:when>
      <xsl:otherwise><xsl:call-template name="ctype"><xsl:with-param name="id" select="$to"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the name of the container type of class s, as ns_XContainer -->
  <xsl:template name="cont">
    <xsl:param name="s" select="."/>
    <xsl:for-each select="$s/ancestor-or-self::*[self::namespace or self::typeDef]">
      <xsl:value-of select="@name"/><xsl:if test="position() != last()">_</xsl:if>
    </xsl:for-each>
    <xsl:text>Container</xsl:text>
  </xsl:template>

  <!-- the JNI type of type id -->
  <xsl:template name="jni">
    <xsl:param name="id"/>
    <xsl:variable name="j" select="key('T', $id)/@aliasName"/>
    <xsl:choose>
      <xsl:when test="not(key('T', $id)) or $j = 'void'">void</xsl:when>
      <xsl:when test="contains(' boolean byte char short int long float double ', concat(' ', $j, ' '))"><xsl:value-of select="concat('j', $j)"/></xsl:when>
      <xsl:when test="$j = 'java.lang.String'">jstring</xsl:when>
      <xsl:otherwise>jobject</xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- s as a JNI name: '_' becomes "_1", '/' and '.' become '_' -->
  <xsl:template name="mangle">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '_')">
        <xsl:value-of select="concat(translate(substring-before($s, '_'), '/.', '__'), '_1')"/>
        <xsl:call-template name="mangle"><xsl:with-param name="s" select="substring-after($s, '_')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="translate($s, '/.', '__')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- the file name s without its directories and suffixes -->
  <xsl:template name="basename">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '/')">
        <xsl:call-template name="basename"><xsl:with-param name="s" select="substring-after($s, '/')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="substring-before(concat($s, '.'), '.')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
