<?xml version="1.0"?>
<!-- be_jacc.xsl: writes the Java accessor classes of the connector under NCT_BRIDGE_DIR: GlobalAccessor.java
     of the module and of each exported namespace and XAccessor.java of each exported top-level class X.
     Each exported function, constructor and method, and the getter and setter of each exported variable
     and field, gets a private static native method (implemented by the generated C++ sources in the
     library COMPONENT) and a public static method calling it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
  <xsl:output method="text"/>
  <xsl:param name="NCT_BRIDGE_DIR"/>
  <xsl:param name="PACKAGE"/>
  <xsl:param name="COMPONENT"/>
  <xsl:key name="T" match="typeDef|namespace" use="@typeID"/>
  <xsl:include href="be_vars.xsl"/>

  <xsl:template match="/">
    <xsl:for-each select="/assembly/module[1] | //namespace[@export='true'] | //typeDef[@export='true'][struct][not(parent::struct)]">
      <xsl:variable name="pkg"><xsl:value-of select="$PACKAGE"/><xsl:for-each select="ancestor-or-self::namespace">.<xsl:value-of select="@aliasName"/></xsl:for-each></xsl:variable>
      <xsl:variable name="class" select="concat(substring('Global', 1, 6 * not(self::typeDef)), self::typeDef/@aliasName, 'Accessor')"/>
      <redirect:write file="{$NCT_BRIDGE_DIR}{translate($pkg, '.', '/')}/{$class}.java">
        <xsl:value-of select="concat('// File: ', $class, '.java - Accessor wrapper for C++ class: ', @name, '&#10;package ', $pkg, ';&#10;&#10;public class ', $class)"/>
        <xsl:apply-templates select="." mode="class"/>
      </redirect:write>
    </xsl:for-each>
  </xsl:template>

  <!-- the body of an accessor class, the accessors of the exported nested classes as static member classes -->
  <xsl:template match="*" mode="class">
    <xsl:value-of select="concat(' {&#10;&#10;&#9;// Static initializer&#10;&#10;&#9;static {&#10;&#9;&#9;com.sun.nc.NcRuntime.loadLibrary(',
        substring('Global', 1, 6 * not(self::typeDef)), self::typeDef/@aliasName, 'Accessor.class, &quot;', $COMPONENT, '&quot;);&#10;&#9;}&#10;')"/>
    <xsl:if test="self::typeDef">
      <xsl:text>&#10;&#9;// Administrative methods&#10;&#10;</xsl:text>
      <xsl:apply-templates select="struct/method[@export='true'][@name='{']"/>
      <xsl:text>&#10;&#9;// Access methods&#10;</xsl:text>
    </xsl:if>
    <xsl:apply-templates select="method[@export='true'] | struct/method[@export='true'][not(@name='{' or @name='}')]"/>
    <xsl:apply-templates select="variable[@export='true'] | struct/member[@export='true']"/>
    <xsl:for-each select="struct/typeDef[@export='true'][struct]">
      <xsl:value-of select="concat('&#10;&#10;&#9;public static class ', @aliasName, 'Accessor')"/>
      <xsl:apply-templates select="." mode="class"/>
    </xsl:for-each>
    <xsl:text>}&#10;</xsl:text>
  </xsl:template>

  <!-- a constructor: the native makes the C++ object in a container and answers the container -->
  <xsl:template match="method[@name='{']">
    <xsl:value-of select="concat('&#10;&#9;private static native long _', @aliasName, 'Container(long natRT')"/>
    <xsl:call-template name="jparms"><xsl:with-param name="first" select="', '"/></xsl:call-template>
    <xsl:value-of select="concat(');&#10;&#9;public static long ', @aliasName, '(')"/>
    <xsl:call-template name="jparms"/>
    <xsl:value-of select="concat(') {&#10;&#9;&#9;return _', @aliasName, 'Container(com.sun.nc.NcObject.natRT')"/>
    <xsl:call-template name="args"/>
    <xsl:text>);&#10;&#9;}&#10;</xsl:text>
  </xsl:template>

  <!-- a function or method -->
  <xsl:template match="method">
    <xsl:variable name="ret"><xsl:call-template name="jtype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <xsl:variable name="obj"><xsl:call-template name="class"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <!-- in a container: its Java object does not own a class by value or what a reference refers to -->
    <xsl:variable name="in"><xsl:call-template name="contained"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <xsl:variable name="cont" select="$in != ''"/>
    <xsl:variable name="self" select="parent::struct and not(@static = 'true')"/>
    <xsl:text>&#10;&#9;private static native </xsl:text>
    <xsl:value-of select="concat(substring($ret, 1, 999 * not($cont)), substring('long', 1, 4 * $cont), ' _', @aliasName, '(long natRT, long containerArg')"/>
    <xsl:call-template name="jparms"><xsl:with-param name="first" select="', '"/></xsl:call-template>
    <xsl:value-of select="concat(');&#10;&#9;public static ', $ret, ' ', @aliasName, '(')"/>
    <xsl:if test="$self">com.sun.nc.NcObject self</xsl:if>
    <xsl:call-template name="jparms"><xsl:with-param name="first" select="substring(', ', 1, 2 * $self)"/></xsl:call-template>
    <xsl:text>) {&#10;&#9;&#9;</xsl:text>
    <xsl:choose>
      <xsl:when test="$cont">long ret = </xsl:when>
      <xsl:when test="$ret != 'void'">return </xsl:when>
    </xsl:choose>
    <xsl:value-of select="concat('_', @aliasName, '(com.sun.nc.NcObject.natRT, ', substring('self.containerRef', 1, 17 * $self), substring('0', 1, not($self)))"/>
    <xsl:call-template name="args"/>
    <xsl:text>);&#10;</xsl:text>
    <xsl:choose>
      <xsl:when test="$cont">
        <xsl:variable name="kept" select="not(contains($obj, 'ptr') or key('T', @typeRef)/ptr)"/>
        <xsl:value-of select="concat('&#10;&#9;&#9;return (', $ret, ')&#10;&#9;&#9;&#9;com.sun.nc.NcObject.newObj(', $ret, '.class, ret, ',
            substring('0L', 1, 2 * not($kept)), substring('com.sun.nc.NcObject.NoDelete', 1, 28 * $kept), ');&#10;')"/>
      </xsl:when>
      <xsl:otherwise><xsl:text>&#10;</xsl:text></xsl:otherwise>
    </xsl:choose>
    <xsl:text>&#9;}&#10;&#10;</xsl:text>
  </xsl:template>

  <!-- a field or variable: getX and setX, for an array getXAt, getXLength and setXAt, with their natives -->
  <xsl:template match="member|variable">
    <xsl:variable name="static" select="self::variable or @static = 'true'"/>
    <xsl:variable name="id"><xsl:call-template name="field"/></xsl:variable>
    <xsl:variable name="type"><xsl:call-template name="jtype"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="in"><xsl:call-template name="contained"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="cont" select="$in != ''"/>
    <xsl:variable name="parms"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'parm'"/></xsl:call-template></xsl:variable>
    <xsl:variable name="args"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'arg'"/></xsl:call-template></xsl:variable>
    <xsl:variable name="at" select="substring('At', 1, 2 * ($parms != ''))"/>
    <xsl:variable name="self" select="substring('com.sun.nc.NcObject self', 1, 24 * not($static))"/>
    <xsl:variable name="begin">
      <xsl:if test="$static">&#9;&#9;long containerRef = 0;&#10;</xsl:if>
      <xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'check'"/></xsl:call-template>
    </xsl:variable>
    <xsl:variable name="call" select="concat('(com.sun.nc.NcObject.natRT, ', substring('self.', 1, 5 * not($static)), 'containerRef')"/>
    <xsl:value-of select="concat('&#10;&#9;private static native ', substring($type, 1, 999 * not($cont)), substring('long', 1, 4 * $cont), ' _get', @aliasName, $at, '(long natRT, long containerArg', $parms,
        ');&#10;&#9;public static ', $type, ' get', @aliasName, $at, '(', substring(concat($self, $parms), 1 + 2 * ($self = '')), substring(' ', 1, ($at != '')), ') {&#10;', $begin)"/>
    <xsl:choose>
      <xsl:when test="$cont">
        <xsl:value-of select="concat('&#9;&#9;long ret = _get', @aliasName, $at, $call, $args, ');&#10;&#9;&#9;return (', $type, ')&#10;&#9;&#9;&#9;com.sun.nc.NcObject.newObj(', $type, '.class, ret, ',
            substring('com.sun.nc.NcObject.NoDelete', 1, 28 * boolean(key('T', $id)/struct)), substring('0L', 1, 2 * not(key('T', $id)/struct)), ');&#10;&#9;}&#10;')"/>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="concat('&#9;&#9;return _get', @aliasName, $at, $call, $args, ');&#10;&#9;}&#10;')"/></xsl:otherwise>
    </xsl:choose>
    <xsl:if test="$at != ''">
      <xsl:variable name="sizes"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'size'"/></xsl:call-template></xsl:variable>
      <xsl:value-of select="concat('&#10;&#9;public static int[] get', @aliasName, 'Length() {&#10;&#9;&#9;return new int[] {', substring($sizes, 3), '};&#10;&#9;}&#10;')"/>
    </xsl:if>
    <xsl:if test="not(@readOnly = 'true')">
      <xsl:value-of select="concat('&#10;&#9;private static native void _set', @aliasName, $at, '(long natRT, long containerArg, ', $type, ' new', @aliasName, $parms,
          ');&#10;&#9;public static void set', @aliasName, $at, '(', $self, substring(', ', 1, 2 * ($self != '')), $type, ' new', @aliasName, $parms, ') {&#10;', $begin,
          '&#9;&#9;_set', @aliasName, $at, $call, ', new', @aliasName, $args, ');&#10;&#9;}&#10;')"/>
    </xsl:if>
  </xsl:template>

  <!-- "type arg1, type arg2, ...", after first when there are parameters -->
  <xsl:template name="jparms">
    <xsl:param name="first"/>
    <xsl:for-each select="parm[not(@artificial='true')]">
      <xsl:choose>
        <xsl:when test="position() > 1">, </xsl:when>
        <xsl:otherwise><xsl:value-of select="$first"/></xsl:otherwise>
      </xsl:choose>
      <xsl:call-template name="jtype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
      <xsl:value-of select="concat(' arg', position())"/>
    </xsl:for-each>
  </xsl:template>

  <!-- ", arg1, arg2, ..." -->
  <xsl:template name="args">
    <xsl:for-each select="parm[not(@artificial='true')]">, arg<xsl:value-of select="position()"/></xsl:for-each>
  </xsl:template>

  <xsl:template match="*"/>
</xsl:stylesheet>
