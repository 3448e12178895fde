<?xml version="1.0"?>
<!-- be_jusr.xsl: writes the public Java user classes of the connector under NCT_BRIDGE_DIR: Global.java
     of the module and of each exported namespace (its exported functions and variables) and X.java of each
     exported top-level class X (its exported constructors, methods, fields and nested classes); each calls its XAccessor class. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
  <xsl:output method="text"/>
  <xsl:param name="NCT_BRIDGE_DIR"/>
  <xsl:param name="PACKAGE"/>
  <xsl:key name="T" match="typeDef|namespace" use="@typeID"/>
  <xsl:include href="be_vars.xsl"/>

  <xsl:template match="/">
    <xsl:for-each select="/assembly/module[1] | //namespace[@export='true'] | //typeDef[@export='true'][struct][not(parent::struct)]">
      <xsl:variable name="pkg"><xsl:value-of select="$PACKAGE"/><xsl:for-each select="ancestor-or-self::namespace">.<xsl:value-of select="@aliasName"/></xsl:for-each></xsl:variable>
      <xsl:variable name="class" select="concat(substring('Global', 1, 6 * not(self::typeDef)), self::typeDef/@aliasName)"/>
      <redirect:write file="{$NCT_BRIDGE_DIR}{translate($pkg, '.', '/')}/{$class}.java">
        <xsl:value-of select="concat('// File: ', $class, '.java - wrapper for C++ class: ', @name, '&#10;package ', $pkg, ';&#10;&#10;public class ', $class)"/>
        <xsl:choose>
          <xsl:when test="self::typeDef"><xsl:apply-templates select="." mode="class"/></xsl:when>
          <xsl:otherwise>
            <xsl:text> {&#10;</xsl:text>
            <xsl:apply-templates select="method[@export='true']"/>
            <xsl:apply-templates select="variable[@export='true']"/>
          </xsl:otherwise>
        </xsl:choose>
        <xsl:text>}&#10;</xsl:text>
      </redirect:write>
    </xsl:for-each>
  </xsl:template>

  <!-- the body of a class, which extends its first public base, its exported nested classes as static member classes -->
  <xsl:template match="typeDef" mode="class">
    <xsl:text> extends </xsl:text>
    <xsl:choose>
      <xsl:when test="struct/inherits[1]/@access = 'public'"><xsl:call-template name="jtype"><xsl:with-param name="id" select="struct/inherits[1]/@typeRef"/></xsl:call-template></xsl:when>
      <xsl:otherwise>com.sun.nc.NcObject</xsl:otherwise>
    </xsl:choose>
    <xsl:value-of select="concat(' {&#10;&#10;&#9;// Administrative methods&#10;&#10;&#9;public ', @aliasName,
        '(java.lang.Class fake, long containerArg, long flags) {&#10;&#9;&#9;super(fake, containerArg, flags);&#10;&#9;}&#10;')"/>
    <xsl:apply-templates select="struct/method[@export='true'][@name='{']"/>
    <xsl:text>&#10;&#9;// Access methods&#10;</xsl:text>
    <xsl:apply-templates select="struct/method[@export='true'][not(@name='{' or @name='}')]"/>
    <xsl:apply-templates select="struct/member[@export='true']"/>
    <xsl:for-each select="struct/typeDef[@export='true'][struct]">
      <xsl:value-of select="concat('&#10;&#10;&#9;public static class ', @aliasName)"/>
      <xsl:apply-templates select="." mode="class"/>
      <xsl:text>}&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>

  <!-- the accessor class of a function, method or field, as GlobalAccessor or OuterAccessor.InnerAccessor -->
  <xsl:template name="acc">
    <xsl:for-each select="ancestor::typeDef">
      <xsl:if test="position() > 1">.</xsl:if>
      <xsl:value-of select="concat(@aliasName, 'Accessor')"/>
    </xsl:for-each>
    <xsl:if test="not(parent::struct)">GlobalAccessor</xsl:if>
  </xsl:template>

  <!-- a constructor -->
  <xsl:template match="method[@name='{']">
    <xsl:variable name="class" select="../../@aliasName"/>
    <xsl:value-of select="concat('&#10;&#9;/**&#10;&#9;*&#9;C++ ', substring('Default ', 1, 8 * (@defaultConstructor = 'true')), 'Constructor:&#10;&#9;*&#9;', ../../@name)"/>
    <xsl:call-template name="cparms"/>
    <xsl:value-of select="concat(';&#10;&#9;*/&#10;&#9;public ', $class, '(')"/>
    <xsl:call-template name="jparms"/>
    <xsl:value-of select="concat(') {&#10;&#9;&#9;super(', $class, '.class, ')"/>
    <xsl:call-template name="acc"/>
    <xsl:value-of select="concat('.', @aliasName, '(')"/>
    <xsl:call-template name="args"/>
    <xsl:text>), com.sun.nc.NcObject.MayDelete);&#10;&#9;}&#10;</xsl:text>
  </xsl:template>

  <!-- a function or method -->
  <xsl:template match="method">
    <xsl:variable name="ret"><xsl:call-template name="jtype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:variable>
    <xsl:variable name="static" select="not(parent::struct) or @static = 'true'"/>
    <xsl:text>&#10;&#9;/**&#10;&#9;*&#9;C++ Function Prototype:&#10;&#9;*&#9;</xsl:text>
    <xsl:if test="$static">static </xsl:if>
    <xsl:call-template name="ctype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
    <xsl:text> </xsl:text>
    <xsl:call-template name="fname"/>
    <xsl:call-template name="cparms"/>
    <xsl:value-of select="concat(';&#10;&#9;*/&#10;&#9;public ', substring('static ', 1, 7 * $static), $ret, ' ', @aliasName, '(')"/>
    <xsl:call-template name="jparms"/>
    <xsl:value-of select="concat(') {&#10;&#9;&#9;', substring('return ', 1, 7 * ($ret != 'void')))"/>
    <xsl:call-template name="acc"/>
    <xsl:value-of select="concat('.', @aliasName, '(')"/>
    <xsl:if test="not($static)">this<xsl:if test="parm[not(@artificial='true')]">, </xsl:if></xsl:if>
    <xsl:call-template name="args"/>
    <xsl:text>);&#10;&#9;}&#10;</xsl:text>
  </xsl:template>

  <!-- a field or variable: getX and setX, for an array getXAt, getXLength and setXAt -->
  <xsl:template match="member|variable">
    <xsl:variable name="static" select="self::variable or @static = 'true'"/>
    <xsl:variable name="id"><xsl:call-template name="field"/></xsl:variable>
    <xsl:variable name="type"><xsl:call-template name="jtype"><xsl:with-param name="id" select="$id"/></xsl:call-template></xsl:variable>
    <xsl:variable name="parms"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'parm'"/></xsl:call-template></xsl:variable>
    <xsl:variable name="args"><xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'arg'"/></xsl:call-template></xsl:variable>
    <xsl:variable name="at" select="substring('At', 1, 2 * ($parms != ''))"/>
    <xsl:variable name="acc"><xsl:call-template name="acc"/>.</xsl:variable>
    <xsl:variable name="this" select="substring('this', 1, 4 * not($static))"/>
    <xsl:variable name="decl" select="concat(substring(' Array Element for', 1, 18 * ($at != '')), ' C++ ')"/>
    <xsl:variable name="cdecl">
      <xsl:value-of select="concat(substring('variable', 1, 8 * not(parent::struct)), substring('class member', 1, 12 * boolean(parent::struct)), ':&#10;&#9;*&#9;', substring('static ', 1, 7 * $static))"/>
      <xsl:call-template name="ctype"><xsl:with-param name="id" select="$id"/></xsl:call-template>
      <xsl:value-of select="concat(' ', @name)"/>
      <xsl:call-template name="dims"><xsl:with-param name="id" select="@typeRef"/><xsl:with-param name="form" select="'decl'"/></xsl:call-template>
      <xsl:value-of select="concat(';&#10;&#9;*/&#10;&#9;public ', substring('static ', 1, 7 * $static))"/>
    </xsl:variable>
    <xsl:value-of select="concat('&#10;&#9;/**&#10;&#9;*&#9;Get', $decl, $cdecl, $type, ' get', @aliasName, $at, '(', substring($parms, 3), substring(' ', 1, ($at != '')), ') {&#10;&#9;&#9;return ',
        $acc, 'get', @aliasName, $at, '(', substring(concat($this, $args), 1 + 2 * ($this = '')), ');&#10;&#9;}&#10;')"/>
    <xsl:if test="$at != ''">
      <xsl:value-of select="concat('&#10;&#9;/**&#10;&#9;*&#9;Get Array Length for C++ ', $cdecl, 'int[] get', @aliasName, 'Length() {&#10;&#9;&#9;return ', $acc, 'get', @aliasName, 'Length();&#10;&#9;}&#10;')"/>
    </xsl:if>
    <xsl:if test="not(@readOnly = 'true')">
      <xsl:value-of select="concat('&#10;&#9;/**&#10;&#9;*&#9;Set', $decl, $cdecl, 'void set', @aliasName, $at, '(', $type, ' new', @aliasName, $parms, ') {&#10;&#9;&#9;',
          $acc, 'set', @aliasName, $at, '(', $this, substring(', ', 1, 2 * ($this != '')), 'new', @aliasName, $args, ');&#10;&#9;}&#10;')"/>
    </xsl:if>
  </xsl:template>

  <!-- "type arg1, type arg2, ..." -->
  <xsl:template name="jparms">
    <xsl:for-each select="parm[not(@artificial='true')]">
      <xsl:if test="position() > 1">, </xsl:if>
      <xsl:call-template name="jtype"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
      <xsl:value-of select="concat(' arg', position())"/>
    </xsl:for-each>
  </xsl:template>

  <!-- "arg1, arg2, ..." -->
  <xsl:template name="args">
    <xsl:for-each select="parm[not(@artificial='true')]">
      <xsl:if test="position() > 1">, </xsl:if>arg<xsl:value-of select="position()"/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="*"/>
</xsl:stylesheet>
